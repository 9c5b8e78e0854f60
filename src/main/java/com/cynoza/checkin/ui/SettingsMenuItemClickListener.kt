/*
 * Opens CheckInSettingsFragment as a dialog from a menu item click, with an AvailabilitiesOpener
 * for the activity as its destroy callback, then logs a settings analytics event.
 */
package com.cynoza.checkin.ui

import android.view.MenuItem
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment
import unnamed.logEvent

class SettingsMenuItemClickListener(private val activity: CheckInActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val callback = AvailabilitiesOpener(activity)
        val fragment = CheckInSettingsFragment()
        // Marks this opening as not automatic.
        fragment.isAutoOpened = false
        fragment.destroyCallback = callback
        fragment.show(activity.supportFragmentManager, "settings")
        activity.logEvent(Analytics.Event.QR_SCAN_SETTINGS, null)
        // Returning true tells Android the click was consumed.
        return true
    }
}
