/*
 * Builds and drives a screen for configuring the ticket printer that the view model holds.
 * onCreate fills the views from viewModel.ticketPrinter, turns two labels in the header text into
 * tappable FAQ links, and enables a type-specific button when the printer has an address. A
 * PrinterUpdateEvent from qualityState refreshes the same views, and printerStatus results open a
 * Bluetooth device picker or an error alert. onResume asks for Bluetooth permissions once per
 * activity instance. checkConnectivity observes the connector's cache before calling connect, then
 * reports the outcome in an alert. The back key saves the printer to the repository.
 */
package com.cynoza.printers.ui

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.cynoza.analytics.Analytics
import com.cynoza.data.ticketprinter.TicketPrintingQuality
import com.cynoza.data.ticketprinter.TicketPrintingResolution
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.printers.viewmodel.PrintersViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AbstractSettingsBinding
import unnamed.BaseCoroutineHost
import unnamed.BluetoothDevicesError
import unnamed.BluetoothDevicesFound
import unnamed.CallToAction
import unnamed.ClickableLinkSpan
import unnamed.ColorResources
import unnamed.ConnectionCancelled
import unnamed.ConnectionUnavailable
import unnamed.DataSourceHolder
import unnamed.DialogClickListener
import unnamed.PermissionResultCallback
import unnamed.PrinterUpdateEvent
import unnamed.PrintersClickListener
import unnamed.RadioCheckListener
import unnamed.ResourceIds
import unnamed.SingleChoiceListener
import unnamed.SourceOnlyResult
import unnamed.StringResources
import unnamed.TicketPrinterRouter
import unnamed.hide
import unnamed.logScreenView
import unnamed.setLoading
import unnamed.setupWindowInsets
import unnamed.show

class PrintersActivity : AppCompatActivity() {

    /**
     * The Koin delegate creates the view model lazily on first access. It is bound into the layout
     * and registered as a lifecycle observer in onCreate.
     */
    val viewModel: PrintersViewModel by viewModel()

    /**
     * The Koin-injected router resolves the connector that checkConnectivity uses. Star printers
     * use starConnectorApi, and every other type goes through getPrinterApi.
     */
    private val connectionChecker: TicketPrinterRouter by inject()
    private lateinit var binding: AbstractSettingsBinding
    /**
     * This flag is set on the first onResume so that later resumes of the same instance skip the
     * permission check.
     */
    private var bluetoothPermissionRequested = false

    /**
     * Both launchers are registered as field initializers, so they exist before the activity
     * starts, as the Activity Result API requires. This one takes the API 31+ pair of permissions.
     */
    private val multiplePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this, 0)
    )
    /**
     * This launcher requests the single legacy BLUETOOTH permission used below API 31.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(this, 1)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the root view's insets are set up
        // right after setContentView.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setTitle(StringResources.printers_view_title)
        binding = AbstractSettingsBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        setContentView(binding.root)
        setupWindowInsets(binding.root)
        // Registering the view model as an observer lets it receive this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(viewModel)

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(PrintersClickListener(this, 3))

        binding.applyWindowInsets(toolbar)

        with(binding.summaryView) {
            setBackgroundResource(ColorResources.selectedCardBackground)
            val template = StringResources.printers_header_info_text_template
            
            val links = listOf(
                CallToAction(
                    {
                        logScreenView(Analytics.Screen.STAR_PRINTING_FAQ)
                        openUrl(viewModel.environmentManager.getCurrentEnvironment().getFaqStarMicronicsURL())
                    },
                    StringResources.printers_header_info_star_printers,
                    ColorResources.colorPrimary
                ),
                CallToAction(
                    {
                        logScreenView(Analytics.Screen.BOCA_PRINTING_FAQ)
                        openUrl(viewModel.environmentManager.getCurrentEnvironment().getFaqBocaURL())
                    },
                    StringResources.printers_header_info_boca_printers,
                    ColorResources.colorPrimary
                )
            )
            
            // Each link's label is resolved once here. The same strings serve as format arguments
            // and as search keys for the spans, so they must match exactly.
            val labels = links.map { getString(it.labelRes) }
            // The labels fill the template's format arguments in list order, so the first argument
            // receives the Star label and the second the Boca label.
            val fullText = getString(template, *labels.toTypedArray())
            
            val spannableString = android.text.SpannableStringBuilder(fullText)
            
            links.forEachIndexed { index, link ->
                val label = labels[index]
                // indexOf returns the first occurrence only. If a label appears nowhere in the
                // formatted text, start is -1 and that link gets no span, so its text stays plain.
                val start = fullText.indexOf(label)
                if (start != -1) {
                    val end = start + label.length
                    spannableString.setSpan(
                        ClickableLinkSpan(link),
                        start,
                        end,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            setText(spannableString, TextView.BufferType.SPANNABLE)
            // LinkMovementMethod passes taps to clickable spans. Without it, the link text would
            // display but not react.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // The initial radio choice comes from the repository's current printer, while the other
        // fields below read viewModel.ticketPrinter.
        val currentType = viewModel.ticketPrinterRepository.currentTicketPrinter.printingType
        val checkedRadio = currentType.getRadioIdForType()
        binding.choiceGroup.check(checkedRadio)
        // check() runs before the change listener is attached on the next line, so it does not
        // fire that listener. This direct call shows the matching custom-field group for the
        // initial type.
        updateCustomFieldVisibility(binding, checkedRadio)

        binding.choiceGroup.setOnCheckedChangeListener(RadioCheckListener(binding, this))
        binding.fifthSection.setOnClickListener(PrintersClickListener(this, 4))

        binding.titleView.text = viewModel.ticketPrinter.name.orEmpty()

        binding.secondSection.setOnClickListener(PrintersClickListener(this, 5))

        binding.subtitleView.setText((viewModel.ticketPrinter.quality ?: TicketPrintingQuality.default).getQualityLabelRes())

        binding.thirdSection.setOnClickListener(PrintersClickListener(this, 6))

        binding.resolutionView.text = (viewModel.ticketPrinter.resolution ?: TicketPrintingResolution.default).formatResolution()

        binding.firstSection.setOnClickListener(PrintersClickListener(this, 7))

        binding.nameView.text = viewModel.ticketPrinter.name.orEmpty()

        binding.fourthSection.setOnClickListener(PrintersClickListener(this, 8))

        binding.priceView.text = (viewModel.ticketPrinter.resolution ?: TicketPrintingResolution.default).formatResolution()

        binding.backButton.setOnClickListener(PrintersClickListener(this, 0))
        // Cancel and confirm start disabled. The when below re-enables at most one button, chosen
        // by printing type.
        binding.cancelButton.apply {
            setOnClickListener(PrintersClickListener(this@PrintersActivity, 1))
            isEnabled = false
        }
        binding.confirmButton.apply {
            setOnClickListener(PrintersClickListener(this@PrintersActivity, 2))
            isEnabled = false
        }

        // Each type maps to its own button: STAR to back, BOCA_BT to confirm, BOCA_WIFI to cancel.
        // That button is enabled only when the address is neither null nor empty. DEFAULT changes
        // nothing here.
        when (viewModel.ticketPrinter.printingType) {
            TicketPrintingType.STAR -> {
                binding.backButton.isEnabled = viewModel.ticketPrinter.address.isNullOrEmpty().not()
            }

            TicketPrintingType.BOCA_BT -> {
                binding.confirmButton.isEnabled = viewModel.ticketPrinter.address.isNullOrEmpty().not()
            }

            TicketPrintingType.BOCA_WIFI -> {
                binding.cancelButton.isEnabled = viewModel.ticketPrinter.address.isNullOrEmpty().not()
            }

            else -> Unit
        }

        // Only PrinterUpdateEvent values are handled, and any other value is ignored. The handler
        // refreshes the same views onCreate filled, reading from the event's printer.
        viewModel.qualityState.observe(this) {
            if (it is PrinterUpdateEvent) {
                with(binding) {
                    choiceGroup.check(it.ticketPrinter.printingType.getRadioIdForType())
                    titleView.text = it.ticketPrinter.name ?: ""
                    nameView.text = it.ticketPrinter.name.orEmpty()
                    resolutionView.text =
                        (it.ticketPrinter.resolution ?: TicketPrintingResolution.default).formatResolution()
                    subtitleView.setText((it.ticketPrinter.quality ?: TicketPrintingQuality.default).getQualityLabelRes())
                    priceView.text =
                        (it.ticketPrinter.resolution ?: TicketPrintingResolution.default).formatResolution()

                    // Unlike onCreate, every branch here sets all three buttons. For a given type
                    // at most one is enabled, and the else branch disables all of them.
                    when (it.ticketPrinter.printingType) {
                        TicketPrintingType.STAR -> {
                            cancelButton.isEnabled = false
                            confirmButton.isEnabled = false
                            backButton.isEnabled = it.ticketPrinter.address.isNullOrEmpty().not()
                        }

                        TicketPrintingType.BOCA_BT -> {
                            backButton.isEnabled = false
                            cancelButton.isEnabled = false
                            confirmButton.isEnabled = it.ticketPrinter.address.isNullOrEmpty().not()
                        }

                        TicketPrintingType.BOCA_WIFI -> {
                            backButton.isEnabled = false
                            confirmButton.isEnabled = false
                            cancelButton.isEnabled = it.ticketPrinter.address.isNullOrEmpty().not()
                        }

                        else -> {
                            backButton.isEnabled = false
                            cancelButton.isEnabled = false
                            confirmButton.isEnabled = false
                        }
                    }
                }
            }
        }

        viewModel.printerStatus.observe(this) { status ->
            status?.consume {
                if (status is BluetoothDevicesFound) {
                    val devices = status.devices
                    val selectedIndex = status.selectedIndex
                    // From API 31 (S) on, listing bonded devices needs BLUETOOTH_CONNECT. Earlier
                    // versions use the legacy BLUETOOTH permission.
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        Manifest.permission.BLUETOOTH_CONNECT
                    } else {
                        Manifest.permission.BLUETOOTH
                    }
                    // The picker is shown only when the permission is granted. Otherwise a
                    // found-devices status shows nothing.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        // The non-cancelable dialog lists device names in list order and
                        // pre-checks selectedIndex. It receives the device list so that a choice
                        // can be mapped back to a device.
                        AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(StringResources.bt_printer_choice_title)
                            .setSingleChoiceItems(
                                devices.map { it.name }.toTypedArray(),
                                selectedIndex,
                                SingleChoiceListener(2, devices, this)
                            )
                            .setNegativeButton(StringResources.close, DialogClickListener(9))
                            .show()
                    }
                } else if (status is BluetoothDevicesError) {
                    val title = this.getString(StringResources.printer_check_connection_failed_title)
                    // A null error message falls back to an empty string, so the alert shows only
                    // the title.
                    showAlert(title = title, message = status.message ?: "")
                }
            }
        }

        viewModel.printerEvents.observe(this) { }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }


    override fun onResume() {
        super.onResume()
        logScreenView(Analytics.Screen.PRINTERS)
        // The check runs on the first resume of this activity instance only, so closing the
        // prompt does not request again. On API 31 and above, CONNECT and
        // SCAN are requested together if either one is not granted.
        if (bluetoothPermissionRequested) return
        bluetoothPermissionRequested = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissions = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            )
            val results = permissions.map { permission ->
                ContextCompat.checkSelfPermission(this, permission)
            }
            // The launcher runs if either permission is missing, and it always requests both
            // together.
            if (results.isNotEmpty() && results.any { it != PackageManager.PERMISSION_GRANTED })
                multiplePermissionLauncher.launch(permissions)
        } else {
            // Below API 31, only the legacy BLUETOOTH permission is checked and requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) !=
                PackageManager.PERMISSION_GRANTED
            )
                bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH)
        }
    }


    /**
     * The view model's printer is saved to the repository before the default back handling
     * finishes the activity, so edits made on this screen are persisted when leaving this way.
     */
    override fun onBackPressed() {
        with(viewModel) {
            ticketPrinterRepository.saveTicketPrinter(ticketPrinter)
        }
        super.onBackPressed()
    }

    /**
     * This method shows exactly one of the three custom-field groups for the Star, Boca BT and
     * Boca WiFi radio ids. Any other id, including radioPrinterDefault, hides all three groups.
     */
    fun updateCustomFieldVisibility(binding: AbstractSettingsBinding, id: Int) {
        val starFields = binding.viewStarMicronicsCustomFields
        val bocaBtFields = binding.viewBocaBTCustomFields
        val bocaWifiFields = binding.viewBocaWifiCustomFields

        when (id) {
            ResourceIds.radioPrinterStar -> {
                starFields.show()
                bocaWifiFields.hide()
                bocaBtFields.hide()
            }

            ResourceIds.radioPrinterBocaBT -> {
                starFields.hide()
                bocaWifiFields.hide()
                bocaBtFields.show()
            }

            ResourceIds.radioPrinterBocaWiFi -> {
                starFields.hide()
                bocaWifiFields.show()
                bocaBtFields.hide()
            }

            else -> {
                starFields.hide()
                bocaWifiFields.hide()
                bocaBtFields.hide()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only results for request code 23230 are handled here. Every result is still forwarded to
        // super at the end.
        if (requestCode == 23230) {
            // An empty result array shows the failure alert. firstOrNull then yields null, so the
            // when below falls through to else and no second alert appears.
            if (grantResults.isEmpty()) {
                val title = this.getString(StringResources.printer_check_connection_failed_title)
                val message = this.getString(StringResources.bt_print_error)
                showAlert(title = title, message = message)
            }
            when (grantResults.firstOrNull()) {
                PackageManager.PERMISSION_DENIED -> {
                    val title =
                        this.getString(StringResources.printer_check_connection_failed_title)
                    val message = this.getString(StringResources.bt_print_error)
                    showAlert(title = title, message = message)
                }

                // A grant of the first permission loads the bonded devices, which can later arrive
                // through printerStatus as a device list.
                PackageManager.PERMISSION_GRANTED -> viewModel.loadBondedDevices()
                else -> Unit
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun checkConnectivity(type: TicketPrintingType) {
        // Without an address, no connection is attempted, and the screen shows the not-available
        // alert instead.
        if (viewModel.ticketPrinter.address.isNullOrEmpty()) {
            val title = this.getString(StringResources.printer_check_connection_failed_title)
            val message = this.getString(StringResources.general_print_not_available_error)
            showAlert(title = title, message = message)
        } else {
            // The loading indicator stays on until one of the four result branches below turns it
            // off.
            setLoading(true)
            // STAR uses the router's Star connector, and every other type, including DEFAULT, is
            // resolved through getPrinterApi.
            val checker = when (type) {
                TicketPrintingType.STAR -> connectionChecker.starConnectorApi
                else -> connectionChecker.getPrinterApi(type)
            }
            (checker as BaseCoroutineHost).cache.observe(this) { consumableValueWrapper ->
                consumableValueWrapper?.consume {
                    // The when matches on the wrapper itself, and each branch reads the connector
                    // it came from through value.source.
                    when (val value = consumableValueWrapper) {
                        is SourceOnlyResult -> {
                            (value.source as BaseCoroutineHost).cache.removeObservers(this)
                            setLoading(false)
                            val title = this.getString(StringResources.printer_check_connection_failed_title)
                            val message = this.getString(StringResources.bt_print_error)
                            showAlert(title = title, message = message)
                        }

                        is DataSourceHolder -> {
                            setLoading(false)
                            val title = this.getString(StringResources.printer_check_connection_succeeded_title)
                            val message = this.getString(StringResources.printer_check_connection_succeeded_body)
                            showAlert(title = title, message = message)
                            // On success, the alert appears first, and then the tested connection
                            // is closed through disconnect with false.
                            value.source.disconnect(this, false)
                        }

                        is ConnectionUnavailable -> {
                            (value.source as BaseCoroutineHost).cache.removeObservers(this)
                            setLoading(false)
                            val title = this.getString(StringResources.printer_check_connection_failed_title)
                            val message = this.getString(StringResources.general_print_not_available_error)
                            showAlert(title = title, message = message)
                        }

                        is ConnectionCancelled -> {
                            (value.source as BaseCoroutineHost).cache.removeObservers(this)
                            // A cancelled connection only clears the loading state, with no alert.
                            setLoading(false)
                        }
                    }
                }
            }
            // The observer is attached before connect is called, so a value posted during the
            // connection attempt reaches it.
            checker.connect(printer = viewModel.ticketPrinter, context = this)
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back. It closes only through
     * its single Close button.
     */
    fun showAlert(title: String, message: String) {
        AlertDialog.Builder(this@PrintersActivity)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                StringResources.close,
                DialogClickListener(8)
            )
            .show()
    }

    /**
     * The URL opens in a Custom Tab with the page title hidden in the toolbar.
     */
    fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(false)
            .build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    companion object {

        /**
         * This exhaustive mapping covers both quality values, and callers substitute
         * TicketPrintingQuality.default when the printer's quality is null.
         */
        @StringRes
        internal fun TicketPrintingQuality.getQualityLabelRes(): Int {
            return when (this) {
                TicketPrintingQuality.STANDARD -> StringResources.printers_parameters_scale_factor_standard
                TicketPrintingQuality.HIGH -> StringResources.printers_parameters_scale_factor_high
            }
        }

        /**
         * This maps each printing type to its radio button id. The DEFAULT id is not one of the
         * three handled by updateCustomFieldVisibility, so selecting it hides every custom-field
         * group.
         */
        @IdRes
        private fun TicketPrintingType.getRadioIdForType(): Int {
            return when (this) {
                TicketPrintingType.STAR -> ResourceIds.radioPrinterStar
                TicketPrintingType.BOCA_BT -> ResourceIds.radioPrinterBocaBT
                TicketPrintingType.BOCA_WIFI -> ResourceIds.radioPrinterBocaWiFi
                TicketPrintingType.DEFAULT -> ResourceIds.radioPrinterDefault
            }
        }

        /**
         * The resolution's value is appended with a DPI suffix, so a value of 203 yields "203
         * DPI".
         */
        internal fun TicketPrintingResolution.formatResolution() = "${this.value} DPI"
    }

}
