/*
 * Connection callback for a Star printer: onConnected does nothing, and onDisconnected resets the
 * connector's fields and then notifies its cache.
 */
package unnamed

import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.stario.StarConnector
import com.starmicronics.starioextension.ConnectResult
import com.starmicronics.starioextension.IConnectionCallback

/**
 * Ends a StarConnector disconnect: the connection is forgotten and ConnectionCancelled posted.
 */
class DisconnectCallback(private val connector: StarConnector, private val kind: Int) : IConnectionCallback {
    override fun onConnected(result: ConnectResult) {}

    override fun onDisconnected() {
        connector.connected = false
        connector.connection = null
        // This is posted only after both fields are reset, so the connector already reads as
        // disconnected when the value is handled.
        connector.cache.postSyncValue(connector, ConnectionCancelled(connector))
    }
}
