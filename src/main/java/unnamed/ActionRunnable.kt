/*
 * Runs one deferred action chosen by kind, casting target and argument to the types that branch
 * expects, so a mismatched pairing fails at the cast. Kind 0 hands a capture session to a
 * callback, and kind 1 runs a command and then releases a guard. Kinds 2 to 17 pass a
 * BBDeviceController and one value to a static BBDeviceController helper, and kind 18 does the
 * same for BBDeviceOTAController. Kinds 19 to 26 work on listener maps, request futures, pending
 * capture requests, session errors, surfaces and use-case attach entries. Any other kind goes to
 * ComponentActivity's _access$addObserverForBackInvoker.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.camera.core.impl.SessionConfig
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.CAPK
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import java.util.ArrayList
import java.util.HashSet
import java.util.Hashtable
import java.util.LinkedHashMap

class ActionRunnable(
        val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Kind 0: both casts are to non-null types, so a null session or callback fails here
        // before accept is called.
        if (kind == 0) {
            val session = target as CaptureSession
            val callback = argument as ImageCallbackRef
            callback.accept(session)
        } else if (kind == 1) {
            val command = argument as Runnable?
            val guard = target as SessionGuard
            // The finally block runs release on every exit from this branch, whether the command
            // returns, throws, or is null and fails at the !!.
            try {
                command!!.run()
            } finally {
                guard.release()
            }
        } else if (kind == 2) {
            // Kinds 2 to 17 share one shape. Target is cast to a nullable BBDeviceController and
            // argument to one nullable type per kind, and both go unchanged to a different static
            // BBDeviceController helper, so nulls pass through rather than failing at the cast.
            val controller = target as BBDeviceController?
            val amountInputType = argument as BBDeviceController.AmountInputType?
            BBDeviceController.t(controller, amountInputType)
        } else if (kind == 3) {
            val controller = target as BBDeviceController?
            val manualPanEntryType = argument as BBDeviceController.ManualPanEntryType?
            BBDeviceController.N(controller, manualPanEntryType)
        } else if (kind == 4) {
            BBDeviceController.s0(
                target as BBDeviceController?,
                argument as BBDeviceController.FunctionKey?
            )
        } else if (kind == 5) {
            val controller = target as BBDeviceController?
            val capk = argument as CAPK?
            BBDeviceController.N0(controller, capk)
        } else if (kind == 6) {
            val controller = target as BBDeviceController?
            val printResult = argument as BBDeviceController.PrintResult?
            BBDeviceController.B(controller, printResult)
        } else if (kind == 7) {
            val controller = target as BBDeviceController?
            val contactlessStatusTone = argument as BBDeviceController.ContactlessStatusTone?
            BBDeviceController.A0(controller, contactlessStatusTone)
        } else if (kind == 8) {
            val controller = target as BBDeviceController?
            val powerSource = argument as BBDeviceController.PowerSource?
            BBDeviceController.H1(controller, powerSource)
        } else if (kind == 9) {
            val controller = target as BBDeviceController?
            val transactionResult = argument as BBDeviceController.TransactionResult?
            BBDeviceController.B0(controller, transactionResult)
        } else if (kind == 10) {
            val controller = target as BBDeviceController?
            val contactlessStatus = argument as BBDeviceController.ContactlessStatus?
            BBDeviceController.w1(controller, contactlessStatus)
        } else if (kind == 11) {
            val controller = target as BBDeviceController?
            val pinPadTouchEvent = argument as BBDeviceController.PinPadTouchEvent?
            BBDeviceController.E(controller, pinPadTouchEvent)
        } else if (kind == 12) {
            val controller = target as BBDeviceController?
            val checkCardMode = argument as BBDeviceController.CheckCardMode?
            BBDeviceController.L(controller, checkCardMode)
        } else if (kind == 13) {
            val controller = target as BBDeviceController?
            val terminalSettingStatus = argument as BBDeviceController.TerminalSettingStatus?
            BBDeviceController.g1(controller, terminalSettingStatus)
        } else if (kind == 14) {
            val controller = target as BBDeviceController?
            val batteryStatus = argument as BBDeviceController.BatteryStatus?
            BBDeviceController.M0(controller, batteryStatus)
        } else if (kind == 15) {
            // The star-projected cast checks only that argument is an ArrayList; its element type
            // is not checked here.
            val controller = target as BBDeviceController?
            val arrayList = argument as ArrayList<*>?
            BBDeviceController.z0(controller, arrayList)
        } else if (kind == 16) {
            val controller = target as BBDeviceController?
            val displayPromptResult = argument as BBDeviceController.DisplayPromptResult?
            BBDeviceController.j(controller, displayPromptResult)
        } else if (kind == 17) {
            val controller = target as BBDeviceController?
            val pinEntrySource = argument as BBDeviceController.PinEntrySource?
            BBDeviceController.L1(controller, pinEntrySource)
        } else if (kind == 18) {
            // Kind 18: the target here is an OTAResult rather than a controller, and the cast does
            // not check the Hashtable's key and value types.
            val otaResult = target as BBDeviceOTAController.OTAResult?
            val hashtable = argument as Hashtable<String?, String?>?
            BBDeviceOTAController.x(otaResult, hashtable)
        } else if (kind == 19) {
            // Kind 19: the key is removed from both listenerSet and listenerMap so the two stay in
            // step. A key that is absent from either one leaves it unchanged.
            val holder = target as RequestHolder
            val keysToRemove = holder.listeners.listenerSet as HashSet<ListenerKey?>
            val listenerKey = argument as ListenerKey?
            keysToRemove.remove(listenerKey)
            (holder.listeners.listenerMap as ArrayMap<ListenerKey?, Any?>).remove(listenerKey)
        } else if (kind != 20) {
            // Kinds 20 to 26 are picked by this chain of inequality tests, each kind landing in
            // the else branch of its own test below. Kind 20 itself falls to the outermost else,
            // and every kind outside 0 to 26 reaches the ComponentActivity branch.
            if (kind != 21) {
                if (kind != 22) {
                    if (kind != 23) {
                        if (kind != 24) {
                            if (kind != 25) {
                                if (kind != 26) {
                                    val activity = target as ComponentActivity?
                                    val backInvoker =
                                        argument as androidx.activity.b?
                                    ComponentActivity.`_access$addObserverForBackInvoker`(
                                        activity, backInvoker
                                    )
                                } else {
                                    // Kind 26: argument is the use case name, used both in the log
                                    // text and as the key into attachStates. A name not in the map
                                    // skips the update, but K is called either way.
                                    val cameraInternal = target as androidx.camera.camera2.internal.i
                                    val useCase = argument as String?
                                    cameraInternal.t("Use case $useCase INACTIVE", null)
                                    val attachStates =
                                        cameraInternal.a.c as LinkedHashMap<String?, UseCaseAttachEntry>
                                    if (attachStates.containsKey(useCase)) {
                                        val entry = attachStates[useCase]!!
                                        entry.active = false
                                        // An entry survives becoming inactive only while it is
                                        // attached: attached true keeps it with active false, and
                                        // attached false removes it.
                                        if (!entry.attached) {
                                            attachStates.remove(useCase)
                                        }
                                    }
                                    cameraInternal.K()
                                }
                            } else {
                                val list = argument as List<*>?
                                val cameraInternal = target as androidx.camera.camera2.internal.i
                                // Kind 25: executionQueue is read before H runs, so
                                // onUpdateFinished in the finally block is reached even when H
                                // throws.
                                val executionQueue = cameraInternal.h
                                try {
                                    cameraInternal.H(list as java.util.ArrayList<androidx.camera.core.UseCase?>?)
                                } finally {
                                    executionQueue.onUpdateFinished()
                                }
                            }
                        } else {
                            val cameraInternal = target as androidx.camera.camera2.internal.i
                            val cameraForAppOrNull = cameraInternal.x
                            val completer = argument as androidx.concurrent.futures.b
                            // Kind 24: when x is null the completer gets FALSE. Otherwise the id
                            // from w goes to a.f, and its result is passed to completer.a
                            // unchanged.
                            if (cameraForAppOrNull == null) {
                                completer.a(java.lang.Boolean.FALSE)
                            } else {
                                val cameraId =
                                    androidx.camera.camera2.internal.i.w(cameraForAppOrNull)
                                val availableCameras = cameraInternal.a.f(cameraId)
                                completer.a(availableCameras)
                            }
                        }
                    } else {
                        val surface = target as Surface
                        val surfaceTexture = argument as SurfaceTexture?
                        surface.release()
                        // The surface is released before the texture, so a null texture fails at
                        // the !! only after the surface has already been released.
                        surfaceTexture!!.release()
                    }
                } else {
                    // Kind 22: the error is always SESSION_ERROR_SURFACE_NEEDS_RESET. Only the
                    // config holder comes from argument, and it may be null.
                    val error = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                    val listener = target as SessionErrorListener
                    val sessionConfigHolder = argument as SessionConfigHolder?
                    listener.onError(sessionConfigHolder, error)
                }
            } else {
                val holder = target as CaptureRequestHolder
                // Kind 21: completed requests are gathered into finished and removed after the
                // loop, because removing from pendingRequests while iterating over it would throw
                // ConcurrentModificationException.
                val finished = HashSet<PendingRequest>()
                val pendingRequests = holder.pendingRequests as HashSet<PendingRequest>
                for (pendingRequest in pendingRequests) {
                    // The same capture result, possibly null, is offered to every pending request,
                    // and onCaptureResult returning true marks that request as done.
                    val isComplete = pendingRequest.onCaptureResult(argument as TotalCaptureResult?)
                    if (isComplete) {
                        finished.add(pendingRequest)
                    }
                }
                if (!finished.isEmpty()) {
                    pendingRequests.removeAll(finished)
                }
            }
        } else {
            // Kind 20: a request id is first taken from the holder's nextRequestId. A RequestTask
            // for that id is then turned into a future and passed to FutureUtils.propagate, along
            // with argument and the callback from AuthCallback.create.
            val holder = target as RequestHolder
            val requestId = holder.nextRequestId()
            val future = KoinScopes.toFuture(RequestTask(holder, requestId))
            val callback = AuthCallback.create()
            FutureUtils.propagate(
                true, future, argument as androidx.concurrent.futures.b?, callback
            )
        }
    }
}
