/*
 * Runs one deferred callback chosen by the integer kind, casting target, arg and payload to what
 * that case expects: card reader controller calls, camera capture and device callbacks, activity
 * result delivery, an intent sender failure, or a result forwarder. A kind that does not fit its
 * target's type fails with a ClassCastException only when run.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

import androidx.activity.result.ActivityResultRegistry

import com.stripe.bbpos.bbdevice.BBDeviceController

import java.io.Serializable

/**
 * CallbackTask.
 *
 * @property target source object
 * @property arg source argument
 * @property payload source payload. can be null if you have nothing here
 * @property kind task type
 */
class CallbackTask(
    val target: Any?,
    val arg: Int,
    val payload: Any?,
    val kind: Int
) : Runnable {
    /**
     * Same fields with payload and arg in swapped order, so callers may pass either order.
     */
    constructor(target: Any?, payload: Any?, arg: Int, kind: Int) : this(target, arg, payload, kind)

    override fun run() {
        // Kinds 0 to 7 have their own branch, and every other value, negatives included, goes to
        // the ResultForwarder's listener.
        when (kind) {
            0 -> BBDeviceController.a1(target as BBDeviceController?, payload as BBDeviceController.AccountSelectionResult?, arg)
            1 -> BBDeviceController.F1(target as BBDeviceController?, payload as String?, arg)
            2 -> (target as CaptureEventCallback).onCaptureFailed(arg, payload as CaptureFailure?)
            3 -> (target as CaptureEventCallback).onCaptureCompleted(arg, payload as CaptureResultInfo?)
            4 -> ((target as CaptureCallbackWrapper).wrappedCallback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(payload as CameraCaptureSession?, arg)
            5 -> ((target as DeviceStateCallbackWrapper).wrappedCallback as CameraDevice.StateCallback)
                .onError(payload as CameraDevice?, arg)
            6 -> {
                val result = (payload as SynchronousResult).value
                val registry: ActivityResultRegistry = target as ComponentResultRegistry
                // arg is a request code, and an unknown code drops the result without error.
                val key = registry.rcToKey[arg]
                if (key != null) {
                    val callbackAndContract = registry.keyToCallback[key]
                    if (callbackAndContract?.callback == null) {
                        // No callback registered yet: keep the result until one is
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = result
                    } else {
                        val callback = callbackAndContract.callback as ResultCallback<Any?>
                        // launchedKeys.remove is true only the first time, so a result is
                        // delivered at most once per launch, and never for a key that was not
                        // launched.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }
            7 -> {
                // Reports a failed intent sender launch as result code 0 for request code arg,
                // with the exception in an extra.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        payload as IntentSender.SendIntentException?
                    )
                (target as ComponentResultRegistry).dispatchResult(arg, 0, intent)
            }
            else -> (target as ResultForwarder).listener.onResult(arg, payload as Serializable?)
        }
    }
}
