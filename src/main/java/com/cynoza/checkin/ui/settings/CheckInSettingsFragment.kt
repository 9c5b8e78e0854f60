/*
 * Shows a bottom-sheet dialog of ticket-scanning settings. It binds its views by hand, fills each
 * control from the activity-shared CheckInViewModel and attaches listeners that handle user
 * changes. Remote config flags decide whether the offline-mode and default-status sections appear.
 * Observers on checkInSettingsFlow and offlineState then keep the multiscan switch and the offline
 * status text in step for the life of the view. onViewCreated relies on onCreateView having set
 * binding, and it reads isOfflineUnavailable only once, so that flag must be set before the view
 * is created.
 */
package com.cynoza.checkin.ui.settings

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.network.model.CheckInStatusType
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.AnalyticsTracker
import unnamed.BottomSheetShowListener
import unnamed.CheckInSettingsBinding
import unnamed.CheckInSettingsToggleListener
import unnamed.CheckInStatusAdapter
import unnamed.ColorResources
import unnamed.R.layout as LayoutIds
import unnamed.OfflineModeFailed
import unnamed.OfflineModeInProgress
import unnamed.OfflineModeState
import unnamed.OfflineModeToggleListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import unnamed.ResourceIds
import unnamed.SelectionListener
import unnamed.SettingsClickListener
import unnamed.SettingsDialog
import unnamed.StatusSelectionListener
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.ViewUtils
import unnamed.buildStyledText
import unnamed.logEvent
import unnamed.logScreenView

class CheckInSettingsFragment : SettingsDialog() {

    /**
     * Injected lazily by Koin; only its app is used, to get the FirebaseRemoteConfig instance.
     */
    private val dependencies: AnalyticsTracker by inject()
    /**
     * Assigned in onCreateView only when every required child view is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CheckInSettingsBinding
    /**
     * Scoped to the host activity, so this dialog shares the view model instance with other
     * fragments of that activity.
     */
    val viewModel: CheckInViewModel by sharedViewModel()
    /**
     * When true, the offline switch is shown unchecked and disabled with no listener, and the
     * status text shows a fixed label instead of following offlineState.
     */
    var isOfflineUnavailable = false
    /** Opened by the app rather than from the menu. */
    var isAutoOpened = false
    /**
     * No-op by default; run each time the view is destroyed, after the superclass has finished its
     * own teardown.
     */
    var destroyCallback: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Logged only while attached to an activity; with no activity the call is skipped.
        activity?.logScreenView(Analytics.Screen.QR_SETTINGS)
        // The cast assumes the SettingsDialog superclass builds a BottomSheetDialog; any other
        // dialog type throws ClassCastException here.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Installed before the dialog is returned, so it is in place when the sheet is first
        // shown.
        dialog.setOnShowListener(BottomSheetShowListener(dialog, 2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        val view = inflater.inflate(LayoutIds.fragment_check_in_settings, container, false)
        // Every required child is looked up in turn; the first one missing is reported after the block
        var viewId = ResourceIds.btClearHistory
        // The labelled run block lets each failed lookup leave early through return@bind, with
        // viewId still naming the view that was missing.
        run bind@{
            val btClearHistory = ViewBindings.findChildViewById<AppCompatButton>(view, viewId) ?: return@bind
            viewId = ResourceIds.btHelpHideCamera
            val btHelpHideCamera = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.btHelpOfflineMode
            val btHelpOfflineMode = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.btHelpQrScan
            val btHelpQrScan = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_default_check_in_status
            val layoutDefaultCheckInStatus = ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_dry_scan
            // The result is discarded: this lookup only checks that the view exists, and the
            // binding holds no reference to it.
            ViewBindings.findChildViewById<LinearLayout>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_hide_camera
            ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_multi_scan_error
            val layoutMultiScanError = ViewBindings.findChildViewById<LinearLayout>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_multi_scan_label
            val layoutMultiScanLabel = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.layout_offline_mode
            val layoutOfflineMode = ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) ?: return@bind
            viewId = ResourceIds.spinnerCheckInMode
            val spinnerCheckInMode = ViewBindings.findChildViewById<AppCompatSpinner>(view, viewId) ?: return@bind
            viewId = ResourceIds.spinner_default_check_in_status
            val spinnerDefaultCheckInStatus = ViewBindings.findChildViewById<AppCompatSpinner>(view, viewId) ?: return@bind
            viewId = ResourceIds.switchApplyCheckIn
            val switchApplyCheckIn = ViewBindings.findChildViewById<SwitchCompat>(view, viewId) ?: return@bind
            viewId = ResourceIds.switchHideCamera
            val switchHideCamera = ViewBindings.findChildViewById<SwitchCompat>(view, viewId) ?: return@bind
            viewId = ResourceIds.switchMultiscanEnabled
            val switchMultiscanEnabled = ViewBindings.findChildViewById<SwitchCompat>(view, viewId) ?: return@bind
            viewId = ResourceIds.switchOfflineMode
            val switchOfflineMode = ViewBindings.findChildViewById<SwitchCompat>(view, viewId) ?: return@bind
            viewId = ResourceIds.textCheckInModeLabel
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.textClearHistory
            val textClearHistory = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.textDefaultCheckInStatusLabel
            val textDefaultCheckInStatusLabel = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.textHideCameraLabel
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.text_hide_camera_note
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.textOfflineModeCaption
            val textOfflineModeCaption = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.text_offline_mode_note
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.textOfflineModeStatus
            val textOfflineModeStatus = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bind
            viewId = ResourceIds.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, viewId) ?: return@bind
            // Assumes the inflated layout's root is a ConstraintLayout.
            val root = view as ConstraintLayout
            // Every argument is positional, so this order must match the CheckInSettingsBinding
            // constructor parameters exactly.
            binding = CheckInSettingsBinding(
                root,
                btClearHistory, btHelpHideCamera, btHelpOfflineMode, btHelpQrScan, layoutDefaultCheckInStatus,
                layoutMultiScanError, layoutMultiScanLabel, layoutOfflineMode, spinnerCheckInMode,
                spinnerDefaultCheckInStatus, switchApplyCheckIn, switchHideCamera, switchMultiscanEnabled,
                switchOfflineMode, textClearHistory, textDefaultCheckInStatusLabel, textOfflineModeCaption,
                textOfflineModeStatus, toolbar
            )
            // Because run is inline, this return leaves onCreateView itself; the code after the
            // block runs only when a lookup failed.
            return root
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // missing view.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyCallback.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.apply {
                // The integer picks the action SettingsClickListener performs; this screen uses
                // codes 0 through 5 with the same class.
                setNavigationOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 0))
                title = getString(StringResources.ticket_scanning_settings_view_title)
            }

            // The spinner position is the CheckInMode ordinal, so the spinner entries must follow
            // the enum's declaration order; an ordinal of 1 selects the second entry.
            viewModel.checkInMode.ordinal.let { acceptType ->
                spinnerCheckInMode.apply {
                    setSelection(acceptType)
                    onItemSelectedListener = SelectionListener(this@CheckInSettingsFragment, 0)
                }
            }

            viewModel.checkInSettings.hideCamera.let { hide ->
                switchHideCamera.apply {
                    // Each switch is set before its listener is attached, so setting the initial
                    // state does not fire CheckInSettingsToggleListener.
                    isChecked = hide
                    setOnCheckedChangeListener(CheckInSettingsToggleListener(this@CheckInSettingsFragment, 0))
                }
            }

            (!viewModel.checkInSettings.dryScan).let { apply ->
                switchApplyCheckIn.apply {
                    // The switch shows the inverse of dryScan: dryScan true leaves "apply
                    // check-in" unchecked.
                    isChecked = apply
                    setOnCheckedChangeListener(CheckInSettingsToggleListener(this@CheckInSettingsFragment, 1))
                }
            }

            (viewModel.checkInSettings.autoApplyMultiscan ?: false).let { enabled ->
                switchMultiscanEnabled.apply {
                    // A null autoApplyMultiscan is shown as off.
                    isChecked = enabled
                    setOnCheckedChangeListener(CheckInSettingsToggleListener(this@CheckInSettingsFragment, 2))
                }
            }

            var clearHistoryText = requireActivity().getText(StringResources.ticket_scanning_settings_clear_history_note)
            if (viewModel.checkInRepository.isOfflineModeAllowed()) {
                // The addendum is appended after a single space only when the repository allows
                // offline mode; otherwise the base note is shown alone.
                clearHistoryText = String.format(
                    "%s %s",
                    clearHistoryText,
                    requireActivity().getText(StringResources.ticket_scanning_settings_clear_history_note_addendum)
                )
            }
            textClearHistory.text = clearHistoryText

            // Disabled path: no toggle listener is attached, so the switch cannot change offline
            // mode here.
            if (isOfflineUnavailable) {
                switchOfflineMode.apply {
                    isChecked = false
                    isEnabled = false
                }
            } else {
                switchOfflineMode.apply {
                    isEnabled = true
                    isChecked = viewModel.isOfflineEnabled
                    // The listener receives the binding as well as the fragment, so it can update
                    // other views when offline mode is toggled.
                    setOnCheckedChangeListener(OfflineModeToggleListener(binding, this@CheckInSettingsFragment))
                }
            }

            // Firebase returns false for a key with no value, so the offline section stays hidden
            // unless the flag is set.
            var configValue = FirebaseRemoteConfig.getInstance(dependencies.app).getBoolean("qr_scanning_offline")
            if (configValue) {
                ViewUtils.show(layoutOfflineMode)
                ViewUtils.show(btHelpOfflineMode)
            } else {
                ViewUtils.hide(layoutOfflineMode)
                ViewUtils.hide(btHelpOfflineMode)
            }

            configValue = FirebaseRemoteConfig.getInstance(dependencies.app).getBoolean("qr_scanning_device_specific_state")
            if (configValue) {
                // Re-run on each emission: only CHECKED_IN statuses are offered, and the adapter
                // and listener are replaced each time.
                viewModel.checkInStatusesLiveData.observe(viewLifecycleOwner) { statuses ->
                    val checkedInStatuses = statuses.filter {
                        it.type == CheckInStatusType.CHECKED_IN
                    }
                    spinnerDefaultCheckInStatus.adapter = CheckInStatusAdapter(this@CheckInSettingsFragment, ArrayList(checkedInStatuses))
                    val savedSelection = viewModel.deviceSpecificCheckInStatusUri
                    var selection = checkedInStatuses.indexOfFirst {
                        it.uri == savedSelection
                    }
                    // Falls back to the first entry when the saved URI is absent; for example, a
                    // URI matching the third filtered status selects 2, and no match gives -1,
                    // which becomes 0.
                    if (selection == -1) {
                        selection = 0
                    }
                    spinnerDefaultCheckInStatus.setSelection(selection)
                    // The listener gets the same filtered list as the adapter, so spinner
                    // positions map directly to statuses.
                    spinnerDefaultCheckInStatus.onItemSelectedListener = StatusSelectionListener(
                        this@CheckInSettingsFragment,
                        checkedInStatuses
                    )
                }
                ViewUtils.show(layoutDefaultCheckInStatus)
                spinnerDefaultCheckInStatus.apply {
                    // The spinner is disabled while offline mode is on, and the label colour
                    // follows. Both are read once here and are not updated by the observers below.
                    isEnabled = !viewModel.isOfflineEnabled
                    textDefaultCheckInStatusLabel.setTextColor(resolveTextColor(isEnabled))
                }
            } else {
                ViewUtils.hide(layoutDefaultCheckInStatus)
            }

            btClearHistory.setOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 1))
            btHelpHideCamera.setOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 3))
            btHelpQrScan.setOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 2))
            btHelpOfflineMode.setOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 4))

            // Set on the view model's companion, so the value is shared by every user of
            // CheckInViewModel.
            CheckInViewModel.currentScreen = CheckInViewModel.Screen.SETTINGS
            val checker = this@CheckInSettingsFragment.binding
            // Each settings emission recomputes multiscan availability: it is blocked when offline
            // mode is on or the mode is WHOLE_BOOKING. The error row appears only in the offline
            // case, so offline off with WHOLE_BOOKING disables the switch with no error shown.
            viewModel.checkInSettingsFlow.observe(viewLifecycleOwner) {
                (it.isOfflineEnabled || it.checkInMode == CheckInMode.WHOLE_BOOKING).also { shouldDisableMultiscan ->
                    if (shouldDisableMultiscan) {
                        checker.layoutMultiScanLabel.setTextColor(resolveTextColor(false))
                        checker.switchMultiscanEnabled.isEnabled = false
                        checker.layoutMultiScanError.isVisible = it.isOfflineEnabled
                        // Unchecking here goes through the toggle listener attached above if the
                        // switch was checked.
                        checker.switchMultiscanEnabled.isChecked = false
                        it.autoApplyMultiscan?.let { autoApply ->
                            if (autoApply) {
                                // The stored value is written only when it is true, so a false or
                                // null value causes no repository update.
                                this@CheckInSettingsFragment.viewModel.checkInRepository.updateSettings(autoApplyMultiscan = false)
                            }
                        }
                    } else {
                        // Re-enabling leaves the checked state as it is; it is not restored from
                        // settings.
                        checker.layoutMultiScanLabel.setTextColor(resolveTextColor(true))
                        checker.switchMultiscanEnabled.isEnabled = true
                        checker.layoutMultiScanError.isVisible = false
                    }
                }
            }

            // Cleared first so that only the failed state below makes the status text clickable.
            checker.textOfflineModeStatus.setOnClickListener(null)
            checker.textOfflineModeCaption.setTextColor(resolveTextColor(true))

            // Caption and status are greyed out together, and no offlineState observer is
            // registered in this case.
            if (isOfflineUnavailable) {
                checker.textOfflineModeStatus.apply {
                    ViewUtils.show(this)
                    checker.textOfflineModeCaption.setTextColor(resolveTextColor(false))
                    setTextColor(resolveTextColor(false))
                    setText(StringResources.ticket_scanning_settings_offline_unavailable_state_label)
                }
            } else {
                viewModel.offlineState.observe(viewLifecycleOwner) {
                    // The first matching type branch wins; any other value, including null, falls
                    // through to else.
                    when (it) {
                        is OfflineModeState -> {
                            checker.textOfflineModeStatus.apply {
                                ViewUtils.show(this)
                                setTextColor(this@CheckInSettingsFragment.resources.getColor(ColorResources.green, null))
                                setText(StringResources.ticket_scanning_settings_offline_finished_state_label)
                            }
                        }

                        is OfflineModeFailed -> {
                            checker.textOfflineModeStatus.apply {
                                ViewUtils.show(this)
                                setTextColor(this@CheckInSettingsFragment.resources.getColor(ColorResources.noShowRed, null))
                                // With no activity the styled text is null, so the view is given
                                // null text.
                                setText(
                                    activity?.let { act ->
                                        act.buildStyledText(
                                            StringResources.ticket_scanning_settings_offline_failed_state_template,
                                            StringResources.tap_to_retry,
                                            StyleIds.HelperText
                                        )
                                    },
                                    TextView.BufferType.SPANNABLE
                                )
                                // Code 5 makes the status text act as the retry action for the
                                // failed state.
                                setOnClickListener(SettingsClickListener(this@CheckInSettingsFragment, 5))
                            }
                        }

                        is OfflineModeInProgress -> {
                            checker.textOfflineModeStatus.apply {
                                ViewUtils.show(this)
                                setTextColor(this@CheckInSettingsFragment.resources.getColor(ColorResources.grey, null))
                                setText(StringResources.ticket_scanning_settings_offline_progress_state_label)
                            }
                        }

                        else -> {
                            checker.textOfflineModeStatus.apply {
                                // Unknown or idle states hide the status line and empty its text.
                                ViewUtils.hide(this)
                                setTextColor(this@CheckInSettingsFragment.resources.getColor(ColorResources.grey, null))
                                text = ""
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the URL in a Custom Tab with the page title hidden. Launching and logging happen only
     * while a context is available; with none, the call does nothing.
     */
    fun openFaqLink(url: String) {
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        builder.setShowTitle(false)
        val customTabsIntent = builder.build()
        context?.let { con ->
            customTabsIntent.launchUrl(con, Uri.parse(url))
            activity?.logEvent(Analytics.Event.QR_SCAN_SETTINGS_FAQ_LINK_TAPPED, null)
        }
    }

    /**
     * Gives black text for enabled controls and grey for disabled ones; it reads fragment
     * resources, so it needs the fragment to be attached.
     */
    fun resolveTextColor(enabled: Boolean): Int =
        when (enabled) {
            true -> resources.getColor(ColorResources.textBlack, null)
            else -> resources.getColor(ColorResources.empty_avails_grey, null)
        }
}
