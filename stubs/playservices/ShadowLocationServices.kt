// Stand-in for the device's Google Play services (part of the device, not rebuilt), which the served play-services-location
// library asks for its location-settings check and which Robolectric's device has not. This shadow of LocationServices
// (registered in src/test/resources/robolectric.properties, as Robolectric is the host, so the start has it too) answers
// from the device's location providers.
package playservices

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The settings check passes when a location provider is on, and asks for the location settings screen when none is. */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient = object : SettingsClient {
            override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()

            override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
                val locations = activity.getSystemService(LocationManager::class.java)!!
                if (locations.isProviderEnabled(LocationManager.GPS_PROVIDER) || locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status(0), null)))
                }
                val settings = PendingIntent.getActivity(activity, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
                return Tasks.forException(ResolvableApiException(Status(6, "location off", settings)))
            }
        }
    }
}
