package unnamed

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

public class ActivityHolder(
    public val activity: Activity
) {
    /**
     * Null until assigned, so callers must check it before invoking.
     */
    public var callback: ((Boolean) -> Unit)? = null

    /**
     * Checks that the device's location settings allow a balanced-power request; callback gets
     * true when they do, or the result of the settings resolution that the activity receives
     * (request code 4736244).
     */
    fun request(callback: (Boolean) -> Unit) {
        this.callback = callback
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L).build()
        LocationServices.getSettingsClient(activity)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnSuccessListener(activity) { callback(true) }
            .addOnFailureListener(activity) { resolveFailure(it, callback) }
    }

    /** Only a resolvable error starts a resolution; any other failure reports false. */
    fun resolveFailure(e: Exception, onFinished: (Boolean) -> Unit) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(activity, 4736244)
            } catch (sendException: IntentSender.SendIntentException) {
                onFinished(false)
            }
        } else {
            onFinished(false)
        }
    }
}
