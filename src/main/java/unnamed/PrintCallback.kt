package unnamed

import com.cynoza.printing.stario.StarCommunication

/**
 * Told, on the main thread, how a Star print job ended, with the port's error code on failure.
 */
fun interface PrintCallback {
    fun onPrintResult(result: StarCommunication.Result, errorCode: Int)
}

class PrintResultRunnable(private val callback: PrintCallback, private val result: StarCommunication.Result, private val errorCode: Int) : Runnable {
    override fun run() = callback.onPrintResult(result, errorCode)
}
