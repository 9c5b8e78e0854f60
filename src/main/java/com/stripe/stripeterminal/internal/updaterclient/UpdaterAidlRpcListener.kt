/*
 * Turns the raw bytes of a finished updater RPC into a call to one of two subclass hooks. Decoded
 * content goes to handleResponseContent only when both the RPC-level and application-level codes
 * are OK. Every other outcome reaches handleException as a TerminalException.
 */
package com.stripe.stripeterminal.internal.updaterclient

import com.stripe.core.aidlrpc.AidlRpcListener
import com.stripe.core.stripeterminal.log.Log
import com.stripe.proto.net.rpc.base.ApplicationEC
import com.stripe.proto.net.rpc.base.RpcEC
import com.stripe.proto.net.rpc.base.RpcResponse
import com.stripe.stripeterminal.external.models.TerminalException

internal abstract class UpdaterAidlRpcListener : AidlRpcListener.Stub() {
  override fun onComplete(completeBytes: ByteArray) {
    LOGGER.d("onComplete")
    RpcResponse.ADAPTER.decode(completeBytes).also { response ->
      if (response.rpc_error_code == RpcEC.RPC_OK) {
        if (response.app_error_code == ApplicationEC.OK) {
          // An exception thrown by the subclass while handling the content, such as a failed
          // decode, is reported through handleException as UNEXPECTED_SDK_ERROR instead of
          // escaping onComplete.
          try {
            handleResponseContent(response.content.toByteArray())
          } catch (e: Exception) {
            LOGGER.e("unexpected exception handling response", e)
            handleException(TerminalException(
              errorCode = TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
              errorMessage = "Unexpected error when handling response ${e.message}"
            ))
          }
        } else {
          // The transport succeeded but the service reported an application error, so the message
          // carries both that code and the response's error text.
          handleException(TerminalException(
            errorCode = TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
            errorMessage = "RPC application error ${response.app_error_code}" +
              " with message ${response.error}"
          ))
        }
      } else {
        handleException(TerminalException(
          errorCode = TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR,
          errorMessage = "RPC error ${response.rpc_error_code}" +
            " with message ${response.error}"
        ))
      }
    }
  }
  abstract fun handleResponseContent(result: ByteArray)
  abstract fun handleException(e: TerminalException)

  companion object {
    private val LOGGER = Log.getLogger(UpdaterAidlRpcListener::class.java)
  }
}
