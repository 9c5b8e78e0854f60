/*
 * Wraps an AidlRpcClient for the updater so that any bind, unbind or request failing with
 * AidlRpcException surfaces as a TerminalException. Each such exception carries code
 * UNEXPECTED_SDK_ERROR and a message chosen by the RPC error code. Callers bind first, send
 * requests with makeRequest while bound, and release the binding by closing the Closeable that
 * bindToService returns.
 */
package com.stripe.stripeterminal.internal.updaterclient

import com.squareup.wire.Message
import com.stripe.core.aidlrpc.AidlRpcErrorCode
import com.stripe.core.aidlrpc.AidlRpcException
import com.stripe.core.aidlrpc.AidlRpcListener
import com.stripe.core.aidlrpc.AidlServers
import com.stripe.core.aidlrpc.AidlServices
import com.stripe.core.aidlrpcclient.AidlRpcClient
import com.stripe.stripeterminal.external.models.TerminalException

import java.io.Closeable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UpdaterRpcClient @Inject constructor(private val updaterAidlRpcClient: AidlRpcClient) {
  /**
   * @throws TerminalException
   */
  fun bindToService(): Closeable {
    withTranslatedExceptions {
      updaterAidlRpcClient.bindToService(
        action = "com.stripe.stripeterminal.internal.updaterclient.RPC_REQUEST",
        packageName = AidlServers.Updater.packageName,
        className = AidlServers.Updater.className
      )
    }
    // Closing this Closeable unbinds, so a use block releases the binding even when its body
    // throws; unbinding failures are translated too.
    return Closeable { unbindFromService() }
  }

  private fun unbindFromService() {
    withTranslatedExceptions {
      updaterAidlRpcClient.unbindFromService()
    }
  }

  /**
   * @throws TerminalException
   */
  fun makeRequest(
    service: AidlServices,
    method: String,
    message: Message<*, *>,
    listener: AidlRpcListener,
  ) {
    withTranslatedExceptions {
      updaterAidlRpcClient.makeRequest(
        service.name,
        method,
        message,
        listener
      )
    }
  }

  /**
   * @throws TerminalException
   */
  private fun withTranslatedExceptions(block: () -> Unit) {
    try {
      block()
    } catch (e: AidlRpcException) {
      // Exceptions other than AidlRpcException pass through unchanged. Each error code maps to its
      // own message, and all of them use the same TerminalException code.
      throw when (e.errorCode) {
        AidlRpcErrorCode.CONNECTION_FAILURE -> TerminalException(
          TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
          "Failed to connect to updater with error: ${e.message}"
        )

        AidlRpcErrorCode.UNEXPECTED_DISCONNECT -> TerminalException(
          TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
          "Service unexpectedly disconnected with error: ${e.message}"
        )

        AidlRpcErrorCode.REQUEST_FAILURE -> TerminalException(
          TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
          "Failed to send request to updater with error: ${e.message}"
        )
      }
    }
  }
}
