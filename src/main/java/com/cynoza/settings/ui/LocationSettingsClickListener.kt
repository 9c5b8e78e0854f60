/*
 * Handles a click by asking Google Play services whether device location settings satisfy a
 * balanced-power request with a ten-second interval. Success reports true to a
 * LocationSettingsFinishedListener, and failure goes with that listener to the activity's checker
 * for resolution.
 */
package com.cynoza.settings.ui

import android.view.View
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

class LocationSettingsClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val checker = activity.locationSettingsChecker
        val onFinished = LocationSettingsFinishedListener(activity)
        // Keep the callback so a later resolution result can be reported to it
        checker.onFinished = onFinished
        // The request only describes needs for the settings check; 10_000L is its interval in
        // milliseconds, and no location updates are requested.
        LocationRequest.Builder(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            10_000L,
        )
            .build()
            .run {
                LocationSettingsRequest.Builder()
                    .addLocationRequest(this)
            }
            .let { builder ->
                val act = checker.activity
                LocationServices.getSettingsClient(act)
                    .checkLocationSettings(builder.build())
                    .apply {
                        // Listeners are tied to act, so the Task API drops them when that activity
                        // stops.
                        addOnSuccessListener(act) { onFinished(true) }
                        addOnFailureListener(act) { exception ->
                            checker.resolveFailure(exception, onFinished)
                        }
                    }
            }
    }
}
