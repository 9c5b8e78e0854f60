package unnamed

import androidx.lifecycle.Observer
import com.cynoza.data.checkin.model.CheckInStatus

/**
 * Keeps the check-in statuses observed while the scanning host lives, so that their value is
 * loaded when a scan looks up the device's status.
 */
class DeviceStatusObserver : Observer<List<CheckInStatus>> {
    override fun onChanged(value: List<CheckInStatus>) {}
}
