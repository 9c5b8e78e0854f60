/*
 * Depending on method, value 0 shows the check-in fragment; any other value shows availabilities.
 */
package unnamed

import com.cynoza.checkin.ui.CheckInActivity

class CheckInTaskRunnable(val activity: CheckInActivity, val method: Int) : Runnable {
	override fun run() {
		when (method) {
			0 -> {
				activity.showCheckInFragment()
			}
			else -> {
				activity.showAvailabilities()
			}
		}
	}
}
