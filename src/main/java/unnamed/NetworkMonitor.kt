package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import io.reactivex.Observable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Socket

/**
 * On a TCP socket: reads what the printer sends, one ByteArray a chunk, and completes when the link ends. On
 * the application: reports whether a network is reachable (Boolean) each time that changes.
 */
class NetworkMonitor private constructor(val inputStream: InputStream?, val observable: Observable<Any>) {
    @Volatile
    var running = true
    var inputReader: InputStreamReader? = inputStream?.let { InputStreamReader(it, "ISO-8859-1") }

    constructor(socket: Socket) : this(socket.getInputStream(), Observable.create<Any> { emitter ->
        val buffer = ByteArray(1024)
        try {
            while (true) {
                val read = socket.getInputStream().read(buffer)
                if (read < 0) break
                if (read > 0) emitter.onNext(buffer.copyOf(read))
            }
        } catch (e: IOException) {
            // The socket was closed.
        }
        emitter.onComplete()
    })

    constructor(application: Application) : this(null, Observable.create<Any> { emitter ->
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emitter.onNext(true)
            override fun onLost(network: Network) = emitter.onNext(false)
        }
        manager.registerDefaultNetworkCallback(callback)
        emitter.setCancellable { manager.unregisterNetworkCallback(callback) }
    })
}
