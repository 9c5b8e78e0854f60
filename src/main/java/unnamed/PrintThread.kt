/*
 * Sends one command byte array to a Star printer on its own thread. It holds lock for the whole
 * job, so threads sharing that lock print one at a time. The job opens the port, begins a checked
 * block, writes the bytes, then ends the checked block and checks the status flags. Before each
 * step, result is set to that step's error, so a failure reports the stage it stopped at. The port
 * is released on every path. The result and error code are posted to the main looper for callback.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cynoza.printing.stario.StarCommunication.Result
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarPrinterStatus

class PrintThread(val lock: Any, val commands: ByteArray, val portName: String, val callback: PrintCallback, val context: Context?) : Thread() {
   val portSettings: String = "Portable;escpos"
   val connectTimeout: Int = 10000
   /**
    * 30000 ms, used only as the endCheckedBlock timeout.
    */
   val sendTimeout: Int = 10000 * 3

   public override fun run() {
      synchronized(lock) {
         var port: StarIOPort? = null
         var result = Result.ErrorOpenPort
         // Stays 0 unless a StarIOPortException is caught; then it holds that exception's
         // errorCode.
         var exceptionTimeout = 0
         try {
            port = StarIOPort.getPort(portName, portSettings, connectTimeout, context)
            result = Result.ErrorBeginCheckedBlock
            val status: StarPrinterStatus = port.beginCheckedBlock()
            if (status.offline) {
               // Throwing here sends an offline printer through the same catch, leaving result as
               // ErrorBeginCheckedBlock.
               throw StarIOPortException("A printer is offline.")
            }
            result = Result.ErrorWritePort
            port.writePort(commands, 0, commands.size)
            result = Result.ErrorEndCheckedBlock
            port.setEndCheckedBlockTimeoutMillis(sendTimeout)
            val endStatus: StarPrinterStatus = port.endCheckedBlock()
            // The flags are checked in order cover, paper, offline. The first one set decides the
            // message.
            if (endStatus.coverOpen) {
               throw StarIOPortException("Printer cover is open")
            } else if (endStatus.receiptPaperEmpty) {
               throw StarIOPortException("Receipt paper is empty")
            } else if (endStatus.offline) {
               throw StarIOPortException("Printer is offline")
            }
            result = Result.Success
            try {
               // A failure while releasing after success is ignored, so result stays Success.
               StarIOPort.releasePort(port)
            } catch (ignored: StarIOPortException) {
            }
         } catch (e: StarIOPortException) {
            exceptionTimeout = e.errorCode
            if (port != null) {
               try {
                  StarIOPort.releasePort(port)
               } catch (ignored: StarIOPortException) {
               }
            }
         } catch (throwable: Throwable) {
            if (port != null) {
               try {
                  StarIOPort.releasePort(port)
               } catch (ignored: StarIOPortException) {
               }
            }
            // Other throwables are rethrown after the port is released, so the post below is
            // skipped and callback is never called.
            throw throwable
         }
         Handler(Looper.getMainLooper()).post(PrintResultRunnable(callback, result, exceptionTimeout))
      }
   }
}
