package unnamed

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable
import java.io.IOException
import java.io.InputStream

/**
 * On a Bluetooth socket: reads what the printer sends, one ByteArray a chunk, and completes when the link
 * ends. On the application: reports whether Bluetooth is on (Boolean) each time its state changes.
 */
class CaptureSession private constructor(val inputStream: InputStream?, val observable: Observable<Any>) {
    @Volatile
    var running = true

    constructor(socket: BluetoothSocket) : this(socket.inputStream, Observable.create<Any> { emitter ->
        val buffer = ByteArray(1024)
        try {
            while (true) {
                val read = socket.inputStream.read(buffer)
                if (read < 0) break
                if (read > 0) emitter.onNext(buffer.copyOf(read))
            }
        } catch (e: IOException) {
            // The stream was closed.
        }
        emitter.onComplete()
    })

    constructor(application: Application) : this(null, Observable.create<Any> { emitter ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> emitter.onNext(true)
                    BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> emitter.onNext(false)
                }
            }
        }
        application.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        emitter.setCancellable { application.unregisterReceiver(receiver) }
    })
}
