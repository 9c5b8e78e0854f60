package unnamed

import com.cynoza.bocasdk.model.BocaProtocol
import com.cynoza.bocasdk.model.BocaResponseData
import io.reactivex.Observable

/**
 * A link to a Boca printer (Bluetooth or Wi-Fi): its connection states, the statuses it reports, and the
 * commands written to it.
 */
interface PrinterConnection {
    val protocol: BocaProtocol
    val connectionStatusStream: Observable<BocaResponseData>
    val responseStream: Observable<BocaResponseStatus>
    val isSecure: Boolean

    fun openSession(address: String)
    fun close()
    fun isConnected(): Boolean
    fun write(commands: String)
    fun write(commands: ByteArray)
}
