/*
 * A private Pusher channel that builds its subscribe message from an authorization fetched through
 * the sonar repository, and keeps listeners per event name. buildAuthJson reads the channel id,
 * sonar and company from its holders, parses the returned JSON, remembers channel_data and returns
 * the pusher:subscribe message. bind checks the event name and channel state, then adds the
 * listener under the inherited lock.
 */
package unnamed

import android.util.Log
import com.cynoza.sonar.Sonar
import com.google.gson.Gson
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.channel.ChannelState

class SonarPrivateChannel(@JvmField val channelInfo: ChannelHolder, name: String, @JvmField val sonarContext: TaskCallbackAdapter, holder: CryptoHolder) : BaseChannel(name, holder) {


    companion object {
        @JvmField
        val gson = Gson()
    }

    @JvmField
    var channelData: String? = null

    override fun buildAuthJson(): String {
        // channelInfo must be a ChannelInfo and sonarContext must carry a Sonar target and a
        // String extra, else the casts throw; a null channelId or channelName throws before any
        // request.
        val channelId = (channelInfo as ChannelInfo).channelId
        val sonar = sonarContext.target as Sonar
        val company = sonarContext.extra as String
        val sonarRepository = sonar.sonarRepository
        val channel = channelName!!
        val response = sonarRepository.sonarAuthentication(company, channelId!!, channel)
        // The response carries the channel signature, so only its arrival is logged
        Log.d("pusher", "setAuthorizer: response received")

        try {
            // Parsing and the casts sit inside the try, so malformed JSON, a null response or a
            // non-string auth all surface as AuthorizationFailureException.
            val authResponse = gson.fromJson(response, Map::class.java)
            val auth = authResponse["auth"] as String?
            channelData = authResponse["channel_data"] as String?

            // Create the JSON auth response
            val map = LinkedHashMap<String, Any?>()
            // LinkedHashMap keeps insertion order, so the output lists channel, auth and then
            // channel_data.
            map["channel"] = channel
            map["auth"] = auth

            // channel_data is only included when the response provided it
            val data = channelData
            if (data != null) {
                // channelData is also kept in the field as a side effect, so it holds the value
                // from the latest authorization, or null when that response had none.
                map["channel_data"] = data
            }
            val obj = LinkedHashMap<String, Any?>()
            // The result looks like
            // {"event":"pusher:subscribe","data":{"channel":name,"auth":signature,"channel_data":...}},
            // with channel_data only when present.
            obj["event"] = "pusher:subscribe"
            obj["data"] = map

            return gson.toJson(obj)
        } catch (pe: Exception) {
            throw AuthorizationFailureException("Unable to parse response from Authorizer: $response", pe)
        }
    }

    fun bind(eventName: String?, listener: PrivateChannelListener?) {
        // The parameter is already typed PrivateChannelListener?, so this check fails only for
        // null.
        if (listener !is PrivateChannelListener) {
            throw IllegalArgumentException("Only instances of PrivateChannelEventListener can be bound to a private channel")
        }
        if (eventName == null) throw IllegalArgumentException("Cannot bind or unbind to channel $channelName with a null event name")
        // Names with the pusher_internal: prefix are refused, so listeners never receive internal
        // events.
        if (eventName.startsWith("pusher_internal:")) {
            throw IllegalArgumentException("Cannot bind or unbind channel $channelName with an internal event name such as $eventName")
        }
        // Binding is refused once the channel is unsubscribed; other states are accepted.
        if (state == ChannelState.UNSUBSCRIBED) {
            throw IllegalStateException("Cannot bind or unbind to events on a channel that has been unsubscribed. Call Pusher.subscribe() to resubscribe to this channel")
        }
        // The lock guards the listeners map; a set is created on first bind for each event name,
        // and since it is a HashSet, binding the same listener twice keeps one entry.
        synchronized(lock) {
            var set = listeners[eventName]
            if (set == null) {
                set = HashSet()
                listeners[eventName] = set
            }
            set.add(listener)
        }
    }
    override fun toString(): String {
        return "[Private Channel: name=$channelName]"
    }
}
