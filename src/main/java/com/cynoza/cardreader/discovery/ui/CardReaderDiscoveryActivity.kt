/*
 * Shows card readers found by a Bluetooth scan, and lets the user connect to one, open the details
 * of the active one, or forget the last connected one. onCreate wires the list and help texts,
 * attaches observers to the view model's readerEvents, eventRelay and progressEvents streams, and
 * then runs checkPermissions. That check either requests the missing permissions, sends the user
 * to Bluetooth settings, or starts discovery. Row taps post events that come back through those
 * same observers. The awaitingBluetooth flag links checkPermissions to onResume, and the snackbar
 * dispatcher is observed only between onResume and onPause.
 */
package com.cynoza.cardreader.discovery.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.cardreader.discovery.viewmodel.CardReaderDiscoveryViewModel
import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.data.consumable.ConsumableValue
import com.cynoza.extensions.postSyncValue
import com.cynoza.webview.ui.WebContainerActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityCardReaderDiscoveryBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.BatteryErrorEvent
import unnamed.CardReaderAdapter
import unnamed.CardReaderEventListener
import unnamed.CardReaderViewModel2
import unnamed.TerminalSnackbarBroadcast
import unnamed.ConnectedEvent
import unnamed.ConnectionResultEvent
import unnamed.CreateConnectionEvent
import unnamed.DiscoveryErrorEvent
import unnamed.ForgetReaderEvent
import unnamed.LifecycleAwareActivity
import unnamed.LocationDisabledEvent
import unnamed.LockStateListener
import unnamed.R
import unnamed.ReaderIdEvent
import unnamed.ReaderInfoEvent
import unnamed.ReaderProgressInfo
import unnamed.ReaderSnapshot
import unnamed.ReaderUpdateInfo
import unnamed.ReadersEvent
import unnamed.ScanStartedEvent
import unnamed.ScanStoppedEvent
import unnamed.SettingsIntentFactory
import unnamed.UnsupportedSdkEvent
import unnamed.batteryPercentage
import unnamed.findContentView
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.setupWindowInsets
import unnamed.showSettingsDialog
import unnamed.showSnackbar
import unnamed.toDisplayText

/**
 * Biometric lock hooks from LifecycleAwareActivity are handed straight to BiometricLockBinding
 * with the given listener and activity.
 */
class CardReaderDiscoveryActivity : AppCompatActivity(), LifecycleAwareActivity {

    /**
     * Koin-scoped view model that holds terminalService, the repository, the discovered readers
     * and the three event streams this screen observes.
     */
    private val viewModel: CardReaderDiscoveryViewModel by viewModel()

    /**
     * Declared by its interface, but onResume and onPause cast it to CardReaderViewModel2 to reach
     * snackbarDispatcher, so the injected instance must be of that type.
     */
    private val cardReaderViewModel: CardReaderEventListener by inject()
    private val navigator: SettingsIntentFactory by inject()
    /**
     * Created on first access, which happens in onCreate when the adapter is assigned to the
     * recycler view.
     */
    private val cardReaderAdapter: CardReaderAdapter by lazy {
        CardReaderAdapter(this)
    }

    /** Set while the Bluetooth prompt is out, so discovery starts once the user turns it on. */
    private var awaitingBluetooth = false

    /**
     * Registered as a field initializer so that registration happens before the activity starts.
     * Discovery begins only if every requested permission came back granted; any denial leaves the
     * screen idle, and Bluetooth being enabled is not re-checked on this path.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) {
                viewModel.onDiscoverReaders()
            }
        }

    override fun attachBiometric(
        target: LockStateListener,
        activity: AppCompatActivity
    ) {
        BiometricLockBinding.subscribe(target, activity)
    }

    override fun detachBiometric(
        target: LockStateListener,
        activity: AppCompatActivity
    ) {
        BiometricLockBinding.unsubscribe(target, activity)
    }

    /**
     * Returns true only when discovery was actually started; both callers ignore the result.
     * Example: on Android 12 with location and BLUETOOTH_CONNECT granted but BLUETOOTH_SCAN
     * denied, missing is [BLUETOOTH_SCAN] and only that permission is requested.
     */
    private fun checkPermissions(): Boolean {
        val required: MutableList<String> = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Android 12+ needs the new Bluetooth permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            required.add(Manifest.permission.BLUETOOTH_SCAN)
            required.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            required.add(Manifest.permission.BLUETOOTH)
        }

        // Only permissions not yet granted are kept, so the system dialog asks just for those.
        val missing = required
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        return if (missing.isEmpty()) {
            // Permissions are all granted but the adapter is off. The flag lets onResume retry
            // once the user comes back from Bluetooth settings.
            if (!viewModel.terminalService.isBluetoothEnabled()) {
                awaitingBluetooth = true
                logEvent(Analytics.Event.STRIPE_BLUETOOTH_DISABLED_ALERT, null)
                showSettingsDialog(
                    Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
                    R.string.stripe_terminal_enable_bluetooth_prompt,
                    R.string.stripe_terminal_enable_in_settings_prompt
                )
                false
            } else {
                viewModel.onDiscoverReaders()
                true
            }
        } else {
            // The outcome arrives in the permissionLauncher callback, not here, so false is
            // returned for now.
            permissionLauncher.launch(missing.toTypedArray())
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the insets are applied to the root
        // view after the content view is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setTitle(R.string.stripe_terminal_discovery_screen_title)
        // Must be assigned before any observer, click handler or resetBluetoothIcon touches the
        // lateinit binding.
        binding = ActivityCardReaderDiscoveryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindowInsets(binding.root)
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        binding.recyclerView.adapter = cardReaderAdapter.apply {
            // Active reader: show its details; last connected one: offer to forget it; others: connect.
            onItemClick = { readerId, _ ->
                val discoveryViewModel = viewModel
                val terminalService = discoveryViewModel.terminalService
                if (!terminalService.isLocationEnabled()) {
                    // With location off, no connect or info action runs. The event goes to
                    // readerEvents, whose observer opens the location settings dialog.
                    discoveryViewModel.readerEvents.postSyncValue(discoveryViewModel, LocationDisabledEvent())
                } else {
                    // A connected reader takes precedence; otherwise a reader the connection
                    // service is still connecting to counts as the active one.
                    val reader = terminalService.connectedReader()
                        ?: terminalService.getConnectionService().pendingReader
                    val eventRelay = discoveryViewModel.eventRelay
                    if (reader != null) {
                        // While a reader is active or pending, taps on any other row do nothing;
                        // only the active reader's own row opens its details.
                        if (readerId == reader.serialNumber) {
                            // When selectedSerialNumber is non-null it is sent in the
                            // softwareVersion slot in place of reader.softwareVersion; a null
                            // reader serial number is sent as an empty string.
                            val updatedSoftwareVersion = discoveryViewModel.selectedSerialNumber
                            eventRelay.postSyncValue(
                                discoveryViewModel,
                                ReaderInfoEvent(
                                    reader.serialNumber ?: "",
                                    reader.deviceType.name,
                                    reader.batteryPercentage(),
                                    updatedSoftwareVersion ?: reader.softwareVersion
                                )
                            )
                        }
                    } else if (readerId != discoveryViewModel.cardReaderRepository.getLastConnectedCardReaderId()) {
                        // Reached only when no reader is active and the tapped row is not the last
                        // connected reader. An id missing from discoveredReaders connects nothing.
                        discoveryViewModel.discoveredReaders
                            .firstOrNull { it.serialNumber == readerId }
                            ?.let {
                                terminalService.getConnectionService().connectReader(
                                    terminalService.emvToken,
                                    terminalService.emvLocation,
                                    it,
                                    null
                                )
                            }
                    } else {
                        // Tapping the last connected reader while nothing is connected or pending
                        // asks, through eventRelay, whether to forget it.
                        eventRelay.postSyncValue(discoveryViewModel, ForgetReaderEvent())
                    }
                }
            }
        }

        // The three help lines are converted with toDisplayText and joined with newlines into one
        // text block.
        binding.textHelpEmv.text = listOf(
                getString(R.string.stripe_terminal_discovery_help_note_line_1)
                    .toDisplayText(),
                getString(R.string.stripe_terminal_discovery_help_note_line_2)
                    .toDisplayText(),
                getString(R.string.stripe_terminal_discovery_help_note_line_3).toDisplayText()
        ).joinToString("\n")

        binding.btHelpEmvCTA.apply {
            text = getString(R.string.stripe_terminal_connectivity_faq_cta).toDisplayText()
            binding.applyWindowInsets(toolbar)
            setOnClickListener {
                startActivity(
                    navigator.createWebIntent(
                        getString(R.string.stripe_terminal_connectivity_faq_url),
                        getString(R.string.stripe_terminal_connectivity_faq_cta),
                        Analytics.Event.STRIPE_BT_FAQ_PAGE_TAPPED
                    )
                )
            }
        }

        // Observers are attached before the permission check, so view model updates reach the
        // screen whether discovery starts now or after permissions are granted later.
        observeViewModelUpdates()
        // Its Boolean result is not needed here, since each outcome reports back through the
        // launcher, the settings dialog or the view model streams.
        checkPermissions()
    }

    override fun onResume() {
        super.onResume()
        logScreenView(Analytics.Screen.EMV_DISCOVERY)
        // Runs after a return from the Bluetooth settings prompt. If Bluetooth is still off, the
        // flag stays set so that later resumes try again, and checkPermissions may still ask for
        // permissions revoked meanwhile.
        if (awaitingBluetooth && viewModel.terminalService.isBluetoothEnabled()) {
            awaitingBluetooth = false
            checkPermissions()
        }
        (cardReaderViewModel as CardReaderViewModel2)
            .snackbarDispatcher
            .observe(this) { snackbar ->
                (snackbar as? TerminalSnackbarBroadcast)?.consume {
                    // No action when it would only reopen this screen.
                    val actionLabel =
                        if (snackbar.actionIntent?.component?.className != javaClass.name) snackbar.actionCaption else null
                    // consume lets each broadcast be shown at most once, even though a fresh
                    // observer is attached on every resume. A blanked copy keeps the message but
                    // drops the action button.
                    showSnackbar(
                        findContentView(),
                        if (actionLabel != null) snackbar else snackbar.copy(actionCaption = "", actionIntent = null)
                    )
                }
            }
    }

    /**
     * Pairs with the observe call in onResume, so that snackbars show only in the foreground and
     * resumes do not stack observers on the same owner.
     */
    override fun onPause() {
        super.onPause()
        (cardReaderViewModel as CardReaderViewModel2)
            .snackbarDispatcher
            .removeObservers(this)
    }

    private fun observeViewModelUpdates() {
        // The view model receives this activity's lifecycle callbacks directly.
        lifecycle.addObserver(viewModel)

        viewModel
            .readerEvents
            .observe(this) { event ->
                (event as? ConsumableValue)?.consume {
                    // Values that are not ConsumableValue are ignored, and consume keeps a
                    // replayed value from reopening a dialog or snackbar on a new observer.
                    when (event) {
                        is LocationDisabledEvent -> {
                            logEvent(Analytics.Event.STRIPE_LOCATION_DISABLED_ALERT, null)
                            showSettingsDialog(
                                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                R.string.stripe_terminal_enable_location_prompt,
                                R.string.stripe_terminal_enable_in_settings_prompt
                            )
                        }
                        is ConnectionResultEvent -> {
                            // The progress indicator is cleared on success and failure alike; the
                            // error snackbar appears only when failed is set.
                            cardReaderAdapter.clearProgress()
                            if (event.failed) {
                                Snackbar.make(
                                    binding.contentPanel,
                                    R.string.error_connecting_readers,
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                        is DiscoveryErrorEvent ->
                            Snackbar.make(
                                binding.contentPanel,
                                R.string.error_discovering_readers,
                                Snackbar.LENGTH_SHORT
                            ).show()
                        is BatteryErrorEvent ->
                            AlertDialogBuilder(this).apply {
                                setTitle(R.string.stripe_terminal_info_firmware_update_failed_title)
                                setMessage(R.string.stripe_sdk_battery_error)
                                setPositiveButton(android.R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                }
                            }.show()
                        is UnsupportedSdkEvent ->
                            showUnsupportedSdkDialog()
                        is ConnectedEvent -> {
                            // A ConnectedEvent with a null readerId only clears progress and marks
                            // no row.
                            cardReaderAdapter.clearProgress()
                            event.readerId?.let {
                                cardReaderAdapter.updateState(it, CardReaderState.CONNECTED)
                            }
                        }
                    }
                }
            }

        viewModel
            .eventRelay
            .observe(this) { event ->
                when (event) {
                    is ReadersEvent -> {
                        // Replaces the adapter's readers with the discovered list from the view
                        // model.
                        cardReaderAdapter.setReaders(event.readers)
                    }
                    is ReaderInfoEvent -> {
                        logEvent(Analytics.Event.EMV_TERMINAL_INFORMATION_TAPPED, null)
                        // Opens reader settings with the id, type, battery level and software
                        // version built in the row click handler.
                        startActivity(navigator.intentFactory.readerSettingsIntent(
                            event.readerId,
                            event.readerType,
                            event.batteryLevel,
                            event.softwareVersion))
                    }
                    is CreateConnectionEvent -> {
                        (
                            viewModel
                                .terminalService
                                .listener as WebContainerActivity?
                            )
                            ?.sendNativeEvent("cynoza.native.emv.createConnection", null)
                    }
                    is ForgetReaderEvent -> {
                        // The analytics event is logged before the confirmation dialog, so it
                        // counts attempts, not confirmed removals.
                        logEvent(Analytics.Event.EMV_TERMINAL_FORGET_ATTEMPT, null)
                        showForgetReaderDialog()
                    }
                    is ScanStoppedEvent -> {
                        resetBluetoothIcon()
                    }
                }
            }

        viewModel
            .progressEvents
            .observe(this) { event ->
                when (event) {
                    is ReaderIdEvent -> {
                        // A connection attempt ends the scan indicator and marks the row as
                        // connecting.
                        cardReaderAdapter.updateState(event.readerId, CardReaderState.CONNECTING)
                        resetBluetoothIcon()
                    }
                    is ReaderSnapshot -> {
                        cardReaderAdapter.updateState(event.readerId, CardReaderState.CONNECTED)
                        resetBluetoothIcon()
                    }
                    is ScanStartedEvent -> {
                        // A new scan empties the list and shows the searching icon and spinner;
                        // resetBluetoothIcon reverses this on scan stop or connection progress.
                        cardReaderAdapter.readers.clear()
                        cardReaderAdapter.notifyDataSetChanged()
                        binding.imgBluetooth.setImageResource(R.drawable.ic_bluetooth_searching)
                        binding.progressSearch.visibility = View.VISIBLE
                    }
                    is ReaderProgressInfo -> {
                        // A reader in a software update shows UPDATING until a ReaderUpdateInfo
                        // returns it to CONNECTED.
                        cardReaderAdapter.updateState(event.readerId, CardReaderState.UPDATING)
                    }
                    is ReaderUpdateInfo -> {
                        cardReaderAdapter.updateState(event.readerId, CardReaderState.CONNECTED)
                    }
                }
            }
    }

    /**
     * Declared after its uses, but lateinit, so reading it before onCreate assigns it throws.
     */
    private lateinit var binding: ActivityCardReaderDiscoveryBinding

    /**
     * Cancel only closes the dialog; the forget button calls viewModel.forgetReader before
     * dismissing.
     */
    private fun showForgetReaderDialog() =
        AlertDialogBuilder(this).apply {
            setTitle(R.string.stripe_terminal_discovery_autoconnection_forget_prompt_title)
            setMessage(R.string.stripe_terminal_discovery_autoconnection_forget_prompt_subtitle)
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
            setPositiveButton(R.string.forget) { dialog, _ ->
                viewModel.forgetReader()
                dialog.dismiss()
            }
        }.show()

    private fun showUnsupportedSdkDialog() {
        logEvent(Analytics.Event.STRIPE_SDK_VERSION_ALERT_SHOWN, null)

        AlertDialogBuilder(this).apply {
            setTitle(R.string.stripe_sdk_unsupported_version_alert_title)
            setMessage(R.string.stripe_sdk_unsupported_version_error)
            setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            setPositiveButton(R.string.update) { dialog, _ ->
                with(navigator.createOpenPlayStoreIntent()) {
                    // The app store intent is tried first; if startActivity throws, for example
                    // because no store app can handle it, the browser intent is started instead,
                    // without its own guard.
                    val result = runCatching { startActivity(this) }
                    if (result.isFailure) {
                        startActivity(navigator.createOpenBrowserIntent())
                    }
                }

                dialog.dismiss()
            }
        }.show()
    }

    /**
     * Returns the Bluetooth icon to its idle image and hides the search spinner.
     */
    private fun resetBluetoothIcon() =
        binding.run {
            imgBluetooth.setImageResource(R.drawable.ic_bluetooth)
            progressSearch.visibility = View.GONE
        }

    companion object {
        const val NO_FLAGS = 0
    }
}
