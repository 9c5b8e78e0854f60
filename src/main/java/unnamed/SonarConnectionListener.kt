/*
 * Turns Pusher connection state changes into connected or disconnected ConnectionEvents on the
 * sonar's subject, and on connecting subscribes to this listener's private channel and binds it to
 * ping events.
 */
package unnamed

import android.util.Log
import com.cynoza.sonar.PusherSonar
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange

class SonarConnectionListener(@JvmField val sonar: PusherSonar, @JvmField val channelName: String, @JvmField val listener: PrivateChannelEventListener) : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        val channelListener = listener
        val previous = change.previousState
        val current = change.currentState
        val sonar = this.sonar

        // Only the CONNECTING to CONNECTED step counts as a new connection, so other moves into
        // CONNECTED neither publish nor subscribe.
        if (current === ConnectionState.CONNECTED && previous === ConnectionState.CONNECTING) {
            sonar.subject.onNext(ConnectionEvent(sonar, true))
            try {
                // The connected event is published before subscribing, so subscribers see it even
                // when subscribing throws.
                sonar.pusher?.subscribePrivate("private-@$channelName=sonar", channelListener)?.bind("ping", channelListener)
            } catch (e: Exception) {
            }
        }
        // Leaving CONNECTED for any other state publishes a disconnected event once per such
        // change.
        if (previous === ConnectionState.CONNECTED && current !== ConnectionState.CONNECTED) sonar.subject.onNext(ConnectionEvent(sonar, false))
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        // Logs message, code and exception together; any of them may be null and prints as null.
        Log.d("pusher", "$message code: $code \n$e")
    }
}
