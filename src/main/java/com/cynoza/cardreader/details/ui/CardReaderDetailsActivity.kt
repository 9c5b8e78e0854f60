/*
 * Shows the details of one connected card reader, taken from the launching intent's extras, and
 * keeps that screen current from three LiveData streams on the view model. onCreate builds the
 * view binding by hand, fills in the reader's name, version, battery and icon, and then registers
 * observers that switch the status text, progress bar and buttons between the connected,
 * update-available, updating and connecting states. Two flags carry state between observer
 * callbacks: one marks an install in progress so that the next snapshot can show a success dialog,
 * and one stops a plain info event from hiding an update offer. A disconnect event closes the
 * screen, and failure events open dialogs through the companion's helper.
 */
package com.cynoza.cardreader.details.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.cardreader.details.viewmodel.CardReaderDetailsViewModel
import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.extensions.applyWindowInsets
import com.stripe.stripeterminal.external.models.DeviceType
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityCardReaderDetailsBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.cynoza.data.consumable.ConsumableValue
import unnamed.CardReaderClickListener
import unnamed.CardReaderClickActionListener
import unnamed.EstimateHolder
import unnamed.FailedReaderUpdateFailed
import unnamed.FinishDialogListener
import unnamed.LifecycleAwareActivity
import unnamed.LockStateListener
import unnamed.R
import unnamed.ReaderDisconnected
import unnamed.ReaderIdEvent
import unnamed.ReaderProgressInfo
import unnamed.ReaderSnapshot
import unnamed.ReaderUpdateFailed
import unnamed.ReaderUpdateInfo
import unnamed.UpdateAvailableReaderUpdateFailed
import unnamed.VersionedEventImpl
import unnamed.hide
import unnamed.logScreenView
import unnamed.setupWindowInsets
import unnamed.show

/**
 * Screen that also takes part in the biometric lock through LifecycleAwareActivity, whose attach
 * and detach hooks it forwards to BiometricLockBinding.
 */
class CardReaderDetailsActivity : AppCompatActivity(), LifecycleAwareActivity {

    /**
     * Koin's lazy delegate, so the view model is first resolved when onCreate adds it as a
     * lifecycle observer.
     */
    val viewModel: CardReaderDetailsViewModel by viewModel()

    private lateinit var binding: ActivityCardReaderDetailsBinding

    /**
     * Set from the intent in onCreate before any observer is registered, so observer callbacks can
     * read it to restore the version text after an update fails.
     */
    private lateinit var readerOriginalVersion: String

    /**
     * True from the first install-progress event until the snapshot that follows it, which is what
     * triggers the one-time success dialog.
     */
    private var isInstallingFirmware = false
    /**
     * Set when an update estimate arrives and cleared by up-to-date events, so that
     * ReaderUpdateInfo does not hide the update button while an update is on offer.
     */
    private var isUpdateAvailable = false

    override fun attachBiometric(lifecycleObserver: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.subscribe(lifecycleObserver, activity)
    }

    override fun detachBiometric(lifecycleObserver: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.unsubscribe(lifecycleObserver, activity)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the window is edge-to-edge before any content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setTitle(R.string.stripe_terminal_info_screen_title)

        // Inflated without a parent because the binding is assembled by hand below and then set as
        // the content view.
        val rootView = layoutInflater.inflate(R.layout.activity_card_reader_details, null, false)

        // Looks up a view the layout must contain, failing like a generated view binding does.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))

        val btDisconnectReader = requireChild<AppCompatButton>(R.id.btDisconnectReader)
        val btHelpEmv = requireChild<TextView>(R.id.btHelpEmv)
        val btUpdateFirmware = requireChild<AppCompatButton>(R.id.btUpdateFirmware)
        val deviceBatteryLevel = requireChild<TextView>(R.id.deviceBatteryLevel)
        val deviceName = requireChild<TextView>(R.id.deviceName)
        val deviceState = requireChild<TextView>(R.id.deviceState)
        val deviceStateProgress = requireChild<ProgressBar>(R.id.deviceStateProgress)
        val deviceVersion = requireChild<TextView>(R.id.deviceVersion)
        val emvIcon = requireChild<ImageView>(R.id.emv_icon)
        requireChild<ConstraintLayout>(R.id.logoContainer)
        val m2Icon = requireChild<ImageView>(R.id.m2_icon)
        requireChild<ConstraintLayout>(R.id.manageButtonsContainer)
        val textHelperCardUpdate = requireChild<TextView>(R.id.textHelperCardUpdate)
        requireChild<TextView>(R.id.title_current_version)
        val toolbar = requireChild<Toolbar>(R.id.toolbar)
        val wisepadIcon = requireChild<ImageView>(R.id.wisepad_icon)

        // The cast throws ClassCastException if the layout's root is not a LinearLayout, so
        // onCreate fails early instead of showing a broken screen.
        binding = ActivityCardReaderDetailsBinding(
            rootView as LinearLayout,
            btDisconnectReader,
            btHelpEmv,
            btUpdateFirmware,
            deviceBatteryLevel,
            deviceName,
            deviceState,
            deviceStateProgress,
            deviceVersion,
            emvIcon,
            m2Icon,
            textHelperCardUpdate,
            toolbar,
            wisepadIcon
        )
        // The content view must be set before the toolbar is registered as the support action bar.
        setContentView(binding.root)
        setupWindowInsets(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(CardReaderClickListener(this, 0))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The view model observes this activity's lifecycle, so it receives the same start and
        // stop callbacks as the screen.
        lifecycle.addObserver(viewModel)
        binding.applyWindowInsets(binding.toolbar)

        // Each `return` inside this block leaves onCreate itself, since `let` is inline. With no
        // extras, a missing ID or type, or an unknown type name, the layout is shown but no click
        // listeners beyond the toolbar's are set and no observers are registered.
        intent.extras?.let { bundle ->
            val deviceId = bundle.getString("READER_ID") ?: return
            val readerType = bundle.getString("READER_TYPE") ?: return
            // valueOf throws IllegalArgumentException when the string matches no DeviceType
            // constant. That case is caught, so the screen stays inert instead of crashing.
            val deviceType = try {
                DeviceType.valueOf(readerType)
            } catch (ex: Exception) {
                return
            }

            with(binding) {
                btHelpEmv.setOnClickListener(CardReaderClickActionListener(2, this@CardReaderDetailsActivity, deviceType))

                // All three logos are hidden first, so exactly one is visible after the `when`
                // below. Any type other than M2 or WisePad 3 falls back to the EMV logo.
                listOf(wisepadIcon, emvIcon, m2Icon)
                    .forEach { it.hide() }
                when(deviceType) {
                    DeviceType.STRIPE_M2 -> m2Icon
                    DeviceType.WISEPAD_3 -> wisepadIcon
                    else -> emvIcon
                }.show()

                // Bundle.getFloat returns 0f when the key is absent, so a missing extra shows as
                // 0% rather than failing.
                val batteryLevel: Float = bundle.getFloat("BATTERY_LEVEL")

                // A missing version becomes an empty string, which keeps the lateinit property
                // initialised for the observers.
                readerOriginalVersion = bundle.getString("SOFTWARE_VERSION") ?: ""

                val deviceLabelResId = when(deviceType) {
                    DeviceType.STRIPE_M2 -> R.string.stripeM2
                    DeviceType.WISEPAD_3 -> R.string.wisepad3
                    else -> R.string.chipper2x
                }

                // Joins the localized model label and the reader ID with one space, for example a
                // label "WisePad 3" and an ID "ABC1" give "WisePad 3 ABC1".
                deviceName.text = String.format("%s %s", getString(deviceLabelResId), deviceId)
                deviceVersion.text = readerOriginalVersion
                deviceBatteryLevel.text = formatBatteryLevel(batteryLevel)
                deviceState.text = getString(R.string.stripe_localization_connection_status_connected)
                deviceStateProgress.hide()
                // The update button starts disabled and hidden until an update-available event or
                // a failed update re-enables and shows it.
                btUpdateFirmware.isEnabled = false
                btUpdateFirmware.hide()

                btDisconnectReader.setOnClickListener(CardReaderClickListener(this@CardReaderDetailsActivity, 1))
                btUpdateFirmware.setOnClickListener(CardReaderClickListener(this@CardReaderDetailsActivity, 2))
            }

            // Only ConsumableValue events are acted on, and consume runs its block once per value,
            // so a LiveData replay after rotation does not open the same dialog again.
            viewModel.readerEvents.observe(this) { event ->
                (event as? ConsumableValue)?.consume {
                    when(event) {
                        is ReaderUpdateFailed -> event.reason?.let {
                            showAlertDialog(
                                this,
                                R.string.stripe_terminal_info_firmware_update_failed_title,
                                R.string.stripe_sdk_battery_error
                            )
                        }
                        is FailedReaderUpdateFailed -> event.reason?.let {
                            showAlertDialog(
                                this,
                                R.string.stripe_terminal_info_firmware_update_failed_title,
                                R.string.please_try_again
                            )
                        }
                        is UpdateAvailableReaderUpdateFailed -> event.reader?.let {
                            with(binding) {
                                binding.deviceVersion.text = readerOriginalVersion
                                binding.deviceState.text = getString(CardReaderState.CONNECTED.toStringRes())
                                binding.deviceStateProgress.hide()
                                binding.btUpdateFirmware.show()
                                binding.btDisconnectReader.isEnabled = true
                                binding.btUpdateFirmware.isEnabled = true
                                binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_update_is_available, event.availableVersion)
                            }
                        }
                        else -> {}
                    }
                }
            }

            viewModel.eventRelay.observe(this) { connectedReaderInfo ->
                when(connectedReaderInfo) {
                    is VersionedEventImpl -> {
                        isUpdateAvailable = false
                        with(binding) {
                            binding.deviceVersion.text = connectedReaderInfo.version
                            binding.deviceState.text = getString(CardReaderState.CONNECTED.toStringRes())
                            binding.deviceStateProgress.hide()
                            binding.btUpdateFirmware.hide()
                            binding.btDisconnectReader.isEnabled = true
                            binding.btUpdateFirmware.isEnabled = false
                            binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_up_to_date)
                        }
                    }
                    is EstimateHolder -> {
                        isUpdateAvailable = true
                        with(binding) {
                            binding.deviceState.text = getString(CardReaderState.CONNECTED.toStringRes())
                            binding.deviceStateProgress.hide()
                            binding.btUpdateFirmware.show()
                            binding.btDisconnectReader.isEnabled = true
                            binding.btUpdateFirmware.isEnabled = true
                            binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_update_is_available, connectedReaderInfo.estimate)
                        }
                    }
                    else -> {}
                }
            }

            // The order of events expected here is: ReaderIdEvent while connecting,
            // ReaderProgressInfo during an install, and then ReaderSnapshot when the install has
            // finished.
            viewModel.progressEvents.observe(this) { connectedReaderInfo ->
                when(connectedReaderInfo) {
                    is ReaderProgressInfo -> {
                        isInstallingFirmware = true
                        with(binding) {
                            binding.deviceVersion.text = connectedReaderInfo.version
                            binding.deviceState.text = getString(CardReaderState.UPDATING.toStringRes())
                            binding.deviceBatteryLevel.text = formatBatteryLevel(connectedReaderInfo.batteryLevel)
                            binding.deviceStateProgress.show()
                            binding.btUpdateFirmware.hide()
                            // Disconnecting and updating are both disabled while firmware is being
                            // installed, so the install cannot be interrupted from this screen.
                            binding.btDisconnectReader.isEnabled = false
                            binding.btUpdateFirmware.isEnabled = false
                            // progress is multiplied by 100 before formatting, so a progress of
                            // 0.42 is passed to the string resource as 42.0 along with the current
                            // step.
                            binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_install_in_progress, connectedReaderInfo.progress * 100, connectedReaderInfo.step)
                        }
                    }
                    is ReaderSnapshot -> {
                        isUpdateAvailable = false
                        with(binding) {
                            binding.deviceVersion.text = connectedReaderInfo.version
                            binding.deviceState.text = getString(CardReaderState.CONNECTED.toStringRes())
                            // A battery level of zero or below leaves the previous battery text as
                            // it is, instead of showing 0%.
                            if (connectedReaderInfo.batteryLevel > 0f) {
                                binding.deviceBatteryLevel.text = formatBatteryLevel(connectedReaderInfo.batteryLevel)
                            }
                            binding.deviceStateProgress.hide()
                            binding.btUpdateFirmware.hide()
                            binding.btDisconnectReader.isEnabled = true
                            binding.btUpdateFirmware.isEnabled = false
                            binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_up_to_date)
                            // The success dialog appears only when this snapshot follows install
                            // progress. The flag is then cleared, so later snapshots do not show
                            // it again.
                            if (isInstallingFirmware) {
                                showAlertDialog(this@CardReaderDetailsActivity, R.string.stripe_terminal_info_firmware_install_success_title, R.string.stripe_terminal_info_firmware_install_success_body)
                                isInstallingFirmware = false
                            }
                        }
                    }
                    is ReaderUpdateInfo -> {
                        // Ignored while an update is available, because the up-to-date state it
                        // would draw would hide the update button that EstimateHolder has shown.
                        if (!isUpdateAvailable) {
                            with(binding) {
                                binding.deviceVersion.text = connectedReaderInfo.version
                                binding.deviceState.text = getString(CardReaderState.CONNECTED.toStringRes())
                                binding.deviceBatteryLevel.text = formatBatteryLevel(connectedReaderInfo.batteryLevel)
                                binding.deviceStateProgress.hide()
                                binding.btUpdateFirmware.hide()
                                binding.btDisconnectReader.isEnabled = true
                                binding.btUpdateFirmware.isEnabled = false
                                binding.textHelperCardUpdate.text = getString(R.string.stripe_terminal_info_note_up_to_date)
                            }
                        }
                    }
                    is ReaderIdEvent -> {
                        with(binding) {
                            deviceState.text = getString(CardReaderState.CONNECTING.toStringRes())
                            deviceBatteryLevel.text = formatBatteryLevel(connectedReaderInfo.signalLevel)
                            deviceStateProgress.show()
                            // Disconnect stays disabled until a later event restores the connected
                            // state.
                            btDisconnectReader.isEnabled = false
                        }
                    }
                    is ReaderDisconnected -> finish()
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the screen from another one counts as another
        // view.
        logScreenView(Screen.EMV_INFORMATION)
    }

    companion object {
        const val UNSET_VALUE = 0

        /**
         * Rounds to a whole percent after a fixed prefix and adds a percent sign, for example
         * 57.6f becomes "58%" after the prefix.
         */
        internal fun formatBatteryLevel(batteryLevel: Float): String =
            String.format("\u26a1\ufe0f%1\$.0f%%", batteryLevel)

        /**
         * Builds and shows a dialog whose OK button is handled by FinishDialogListener. The dialog
         * is tied to the given activity, so it must be called while that activity is alive.
         */
        internal fun showAlertDialog(activity: CardReaderDetailsActivity, titleResId: Int, bodyResId: Int) {
            AlertDialogBuilder(activity).apply {
                setTitle(titleResId)
                setMessage(bodyResId)
                setPositiveButton(android.R.string.ok, FinishDialogListener(false, activity))
                show()
            }
        }
    }

}
