package unnamed

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.conflicts.CheckInConflictsFragment
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment
import com.cynoza.data.checkin.model.CheckInStatus
import java.util.Calendar

// The check-in screens' small dialog, spinner and runnable callbacks (their lambda bodies).

/** OK on "change the date?": applies the pending date, dropping the selection. */
class ConfirmDateClickListener(val kind: Int, val fragment: AvailabilitiesListFragment, val date: Calendar?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.setSelectedDate(date, true)
    }
}

/** OK on the any-date warning: drops the selection, so the dismiss listener lets any date through. */
class FragmentDialogClickListener(val fragment: AvailabilitiesListFragment, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.selectedAvailabilityPks.clear()
        fragment.viewModel.checkInRepository.clearAvailabilitiesSelection()
    }
}

/** Yes on "clear the scan history?". */
class ClearHistoryListener(val fragment: CheckInSettingsFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.checkInRepository.clearScanHistory()
    }
}

/** OK on the offline warning shown in any-date mode: turns offline scanning on. */
class OfflineModeConfirmListener(val fragment: CheckInSettingsFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.toggleOfflineMode(true)
    }
}

/** The device-specific status spinner: stores the chosen status's URI. */
class StatusSelectionListener(val fragment: CheckInSettingsFragment, val statuses: List<CheckInStatus>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val uri = statuses[position].uri
        fragment.viewModel.checkInRepository.updateSettings(deviceSpecificCheckInStatusUri = uri)
        fragment.viewModel.checkInStatusUri.postValue(uri)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** Scrolls the availability list so that the row at position comes to the top. */
class ScrollRunnable(val fragment: AvailabilitiesListFragment, val position: Int, val kind: Int) : Runnable {
    override fun run() {
        fragment.smoothScroller.targetPosition = position
        fragment.binding.recyclerView.layoutManager?.startSmoothScroll(fragment.smoothScroller)
    }
}

/** Shows a dialog fragment again, in the manager it was in, once its removal has been committed. */
class FragmentRunnable(val fragment: Fragment, val kind: Int) : Runnable {
    private val manager = fragment.parentFragmentManager

    override fun run() {
        (fragment as DialogFragment).show(manager, fragment.tag)
    }
}

/** The conflicts sheet's notes: "learn more" opens the offline scanning help page. */
class ClickListener(val fragment: CheckInConflictsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        CustomTabsIntent.Builder().build().launchUrl(view.context, Uri.parse(fragment.viewModel.offlineModeHelpUrl))
    }
}

/** Network changes seen by the scanning host, handed to its view model on the UI thread. */
class CheckInNetworkCallback(val target: CheckInActivity, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = target.runOnUiThread { target.viewModel.onNetworkAvailable() }

    override fun onLost(network: Network) = target.runOnUiThread { target.viewModel.onNetworkLost() }
}
