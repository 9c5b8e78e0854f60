package unnamed

import android.app.Activity
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.stario.StarConnector
import com.starmicronics.starioextension.ConnectResult
import com.starmicronics.starioextension.IConnectionCallback

/**
 * Ends a StarConnector connection attempt: connected posts DataSourceHolder, anything else
 * ConnectionUnavailable. An attempt the connect timer already gave up on is ignored.
 */
class StarConnectionCallback(private val connector: StarConnector, private val context: Activity) : IConnectionCallback {
    @Volatile
    var timedOut = false

    override fun onConnected(result: ConnectResult) {
        if (timedOut) return
        connector.connectTimer?.dispose()
        connector.connectTimer = null
        if (result == ConnectResult.Failure) {
            connector.connection = null
            connector.cache.postSyncValue(connector, ConnectionUnavailable(connector, PrintError(13, StringResourceIds.star_print_not_available_error)))
        } else {
            connector.connected = true
            connector.cache.postSyncValue(connector, DataSourceHolder(connector))
        }
    }

    override fun onDisconnected() {}
}
