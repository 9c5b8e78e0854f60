/*
 * Gets a registration code from the on-device updater over AIDL and waits synchronously for the
 * answer. It first requires the updater package to be installed and fails with
 * UNSUPPORTED_OPERATION otherwise. It then binds, sends one GenerateRegistrationCode request, and
 * blocks until the listener completes a deferred with the decoded response or with an error.
 */
package com.stripe.stripeterminal.internal.updaterclient

import android.content.pm.PackageManager

import com.stripe.core.aidlrpc.AidlServices
import com.stripe.core.aidlrpc.registration.RegistrationMethods
import com.stripe.proto.api.ipc.GenerateRegistrationCodeRequest
import com.stripe.proto.api.ipc.GenerateRegistrationCodeResponse
import com.stripe.stripeterminal.external.models.RegistrationCode
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.UpdaterController

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

@Singleton
internal class AidlUpdaterController @Inject constructor(
  private val updaterRpcClient: UpdaterRpcClient,
  private val packageManager: PackageManager,
) : UpdaterController {
  override fun generateRegistrationCode(): RegistrationCode {
    PackageUtils.requirePackageInstalled("com.stripe.updater", packageManager) {
      TerminalException(
        TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
        "`generateRegistrationCode` requires the Terminal SDK to be running directly " +
          "on a reader device"
      )
    }
    // The request and the wait both run inside use, so the service stays bound until the response
    // arrives and is unbound afterwards, even if the request or the wait throws.
    val generateRegistrationCodeResponse = updaterRpcClient.bindToService().use {
      val responseDeferred = CompletableDeferred<GenerateRegistrationCodeResponse>()
      updaterRpcClient.makeRequest(
        AidlServices.RegistrationService,
        RegistrationMethods.GENERATE_REGISTRATION_CODE.name,
        GenerateRegistrationCodeRequest(),
        object : UpdaterAidlRpcListener() {
          override fun handleResponseContent(result: ByteArray) {
            responseDeferred.complete(GenerateRegistrationCodeResponse.ADAPTER.decode(result))
          }

          override fun handleException(e: TerminalException) {
            responseDeferred.completeExceptionally(e)
          }
        }
      )
      // Blocks the calling thread; a TerminalException passed to handleException is rethrown here
      // by await.
      runBlocking {
        responseDeferred.await()
      }
    }
    return RegistrationCode(generateRegistrationCodeResponse.registration_code)
  }
}
