/*
 * Builds the settings screen and keeps it in step with the view model. Each row's click or toggle
 * goes to the view model, to a Custom Tab URL, or to an intent from the injected
 * SettingsIntentFactory. Two LiveData streams then drive the UI. settingsState carries either a
 * SessionSettings snapshot, which sets every label and picks which rows are visible, or an
 * OpenPrinters signal that starts the printers screen. alerts carries events that open
 * system-settings dialogs or an error dialog, or enable the payment controls. The card reader row
 * waits on resultCallbacks, whose pending callback is completed in onActivityResult.
 */
package com.cynoza.settings.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentType
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.settings.R
import org.koin.android.ext.android.inject
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.lifecycle.Observer
import unnamed.ActivityHolder
import unnamed.ActivitySettingsBinding
import unnamed.DialogClickListener
import unnamed.DrawableIds
import unnamed.ErrorAlert
import unnamed.LocationDisabledAlert
import unnamed.NfcDisabledAlert
import unnamed.OpenPrinters
import unnamed.PaymentControlCheckedListener
import unnamed.SessionSettings
import unnamed.SettingsIntentFactory
import unnamed.ShowPaymentControls
import unnamed.StringResources
import unnamed.StyleIds
import unnamed.TerminalStringResources
import unnamed.SettingsClickListener2
import unnamed.SpannableUtils
import unnamed.hide
import unnamed.loadImage
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.setupWindowInsets
import unnamed.show
import unnamed.showSettingsDialog
import unnamed.toPlainReader

class SettingsActivity : BaseSettingsActivity() {

    /**
     * Resolved lazily by Koin on first access, which only happens inside click handlers and
     * observers set up in onCreate.
     */
    private val appRouter: SettingsIntentFactory by inject()
    private lateinit var binding: ActivitySettingsBinding

    /**
     * Holds a single callback slot that onActivityResult fills in and clears.
     */
    private val resultCallbacks = ActivityHolder(this)
    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as registerForActivityResult requires; the permission-to-granted map goes straight to the
     * view model.
     */
    private val activityLauncher =
        registerForActivityResult(RequestMultiplePermissions()) { result ->
            viewModel.onPermissionsResult(result)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code used by resultCallbacks for its pending request
        if (requestCode == 4736244) {
            // The callback gets true only for RESULT_OK, so a cancelled or any other result gives
            // false; the safe call makes a result with no pending callback a no-op.
            resultCallbacks.callback?.invoke(resultCode == Activity.RESULT_OK)
            // Cleared after use so one request is answered at most once.
            resultCallbacks.callback = null
        } else {
            // Any other code, such as the 88 passed to showSettingsDialog below, is left to the
            // base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is edge-to-edge before content is set;
        // content then draws behind the system bars, which is why insets are applied to the root
        // and the toolbar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setTitle(StringResources.settings)

        binding = ActivitySettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupWindowInsets(binding.root)

        binding.toolbar.let {
            setSupportActionBar(it)
            it.setNavigationIcon(DrawableIds.ic_close)
            it.setNavigationOnClickListener {
                // Goes through the dispatcher so registered back callbacks run, just as with the
                // system back action.
                onBackPressedDispatcher.onBackPressed()
            }
        }

        //region Apply insets
        binding.applyWindowInsets(binding.toolbar)
        //endregion

        //region BUTTONS
        binding.btLogout.setOnClickListener {
            // With no intent from the router the click does nothing; the fresh-login intent is
            // built before logging out and is only started once logout calls back.
            val intent = appRouter.getIntent() ?: return@setOnClickListener
            val queueAuthenticationIntent = appRouter.createFreshLoginIntent(intent)

            viewModel.logout {
                startActivity(queueAuthenticationIntent)
            }
        }
        // The view model receives this activity's lifecycle events from here on.
        lifecycle.addObserver(viewModel)
        binding.btTermsOfService.setOnClickListener {
            openUrl(getString(R.string.terms_of_service_url))
        }
        binding.btPrivacyPolicy.setOnClickListener {
            openUrl(getString(R.string.privacy_policy_url))
        }
        // The lock's on/off text is read again from the stored config when this screen resumes.
        binding.btBiometryConfig.setOnClickListener(SettingsClickListener2(this, 6))
        binding.btEnvironment.setOnClickListener(SettingsClickListener2(this, 7))
        binding.btPaymentType.setOnClickListener(SettingsClickListener2(this, 8))
        binding.btNfcPaymentControl
            .setOnCheckedChangeListener(PaymentControlCheckedListener(this, 3))
        // The reader screen opens only after the request resolves with true; a connected reader is
        // preferred to a pending one, e.g. connected null and pending set opens details for the
        // pending reader, and both null opens discovery.
        binding.btCardReaders.setOnClickListener {
            resultCallbacks.request { resultOk ->
                if (!resultOk) return@request

                val reader = viewModel.cardReader.value!!.let {
                    it.connectedReader ?: it.pendingReader
                }?.toPlainReader()

                if (reader != null) {
                    startActivity(
                        appRouter.createDetailsIntent(
                            reader.serialNumber,
                            reader.type,
                            reader.batteryLevel,
                            reader.softwareVersion
                        )
                    )
                } else {
                    startActivity(appRouter.createDiscoveryIntent())
                }
            }
        }
        binding.btNfcPaymentNote.apply {
            // The note's text carries a styled call-to-action span, but the click listener is on
            // the whole view, so a tap anywhere on the note opens the URL.
            setText(
                SpannableUtils.buildLinkText(
                    this@SettingsActivity,
                    StringResources.tap_to_pay_payments_note,
                    StyleIds.DefaultText_Caption_CTA,
                    getString(StringResources.learn_more_cta)
                ),
                TextView.BufferType.SPANNABLE
            )
            setOnClickListener {
                openUrl(getString(R.string.tap_to_pay_learn_more_url))
            }
        }
        // The view model answers through settingsState with OpenPrinters, handled in the observer
        // below.
        binding.btPrinterConfig.setOnClickListener { viewModel.openPrinters() }
        //endregion

        //region OBSERVE STATE UPDATES
        viewModel.settingsState.observe(this, Observer {
            // Each enum `when` below is used as an expression, so it must stay exhaustive: a new
            // enum value fails to compile until a label is added.
            when (it) {
                is SessionSettings -> {
                    binding.textEnvironment.setText(
                        when (it.environment) {
                            EnvironmentType.PRODUCTION -> StringResources.production
                            EnvironmentType.DEMO -> StringResources.demo
                            EnvironmentType.CUSTOM -> StringResources.custom
                        }
                    )
                    binding.btNfcPaymentControl.isChecked = it.printReceipts
                    binding.textPrinterType.setText(
                        when (it.ticketPrinting) {
                            TicketPrintingType.DEFAULT -> StringResources.default_title
                            TicketPrintingType.STAR -> StringResources.printers_type_star_micronics_title
                            TicketPrintingType.BOCA_BT -> StringResources.printers_type_boca_bluetooth_title
                            TicketPrintingType.BOCA_WIFI -> StringResources.printers_type_boca_wifi_title
                        }
                    )
                    binding.textCompanyName.text = it.companyName
                    binding.textUsername.text = it.username
                    binding.textPaymentType.setText(
                        when (it.paymentsCollectionType) {
                            PaymentsCollectionType.BT_EMV -> StringResources.bluetooth_reader
                            PaymentsCollectionType.NFC -> StringResources.tap_to_pay
                        }
                    )
                    // Both this text and the NFC status fall back to the not-connected string when
                    // their value is null.
                    binding.textCardReaderId.text = it.authToken
                        ?: getString(StringResources.stripe_localization_connection_status_not_connected)
                    binding.textNfcStatus.text = it.locale
                        ?: getString(StringResources.stripe_localization_connection_status_not_connected)
                    binding.textBiometryConfigStatus.setText(
                        if (it.requireSignature) StringResources.on else StringResources.off
                    )
                    // allowRefunds decides whether the privacy section title and the biometry row
                    // are shown.
                    if (it.allowRefunds) {
                        binding.textPrivacySectionTitle.show()
                        binding.btBiometryConfig.show()
                    } else {
                        binding.textPrivacySectionTitle.hide()
                        binding.btBiometryConfig.hide()
                    }
                    binding.profilePictureView.loadImage(
                        url = it.userPictureUrl,
                        placeholder = true
                    )
                    // Only shows, never hides: once a snapshot with autoPrint true arrives, the
                    // admin rows stay visible for this activity even if a later snapshot has
                    // false.
                    if (it.autoPrint) {
                        binding.adminOptionsLabel.show()
                        binding.btEnvironment.show()
                    }
                    // Only when isDemo is set can the user see the payment type row, and the
                    // collection type picks the reader row or the NFC row plus note. Otherwise the
                    // card reader row is always shown and NFC is hidden, whatever the collection
                    // type.
                    if (it.isDemo) {
                        binding.btPaymentType.show()
                        when (it.paymentsCollectionType) {
                            PaymentsCollectionType.BT_EMV -> {
                                binding.btCardReaders.show()
                                binding.btNfc.hide()
                                binding.btNfcPaymentNote.hide()
                            }

                            PaymentsCollectionType.NFC -> {
                                binding.btCardReaders.hide()
                                binding.btNfc.show()
                                binding.btNfcPaymentNote.show()
                            }
                        }
                    } else {
                        binding.btPaymentType.hide()
                        binding.btCardReaders.show()
                        binding.btNfc.hide()
                        binding.btNfcPaymentNote.hide()
                    }
                }

                is OpenPrinters -> {
                    // Targets the printers activity by class name string in the router's context;
                    // if no such class is in the app, startActivity throws
                    // ActivityNotFoundException.
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setClassName(
                            appRouter.intentFactory.context,
                            "com.cynoza.printers.ui.PrintersActivity"
                        )
                    startActivity(intent)
                }
            }
        })
        //endregion

        //region ALERT MESSAGES
        viewModel.alerts.observe(this, Observer { alert ->
            alert?.consume {
                when (alert) {
                    is LocationDisabledAlert -> {
                        logEvent(Analytics.Event.STRIPE_LOCATION_DISABLED_ALERT, null)
                        showSettingsDialog(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            TerminalStringResources.stripe_terminal_enable_location_prompt,
                            TerminalStringResources.stripe_terminal_enable_in_settings_prompt,
                            null,
                            requestCode = 88
                        )
                        // The NFC payment toggle is forced off; since setChecked on a
                        // CompoundButton fires its change listener when the state changes,
                        // PaymentControlCheckedListener runs again here.
                        binding.btNfcPaymentControl.isChecked = false
                    }

                    is NfcDisabledAlert -> {
                        logEvent(Analytics.Event.STRIPE_NFC_DISABLED_ALERT, null)
                        showSettingsDialog(
                            Intent(android.provider.Settings.ACTION_NFC_SETTINGS),
                            TerminalStringResources.stripe_terminal_enable_nfc_prompt,
                            TerminalStringResources.stripe_terminal_enable_in_settings_prompt,
                            null,
                            requestCode = 88
                        )
                        // Same as the location case: the NFC payment toggle is set off, firing its
                        // listener if it was on.
                        binding.btNfcPaymentControl.isChecked = false
                    }

                    is ErrorAlert -> {
                        AlertDialog.Builder(this)
                            .setTitle(TerminalStringResources.error_has_occurred)
                            .setMessage(TerminalStringResources.please_try_again)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener(10)
                            )
                            .show()
                    }

                    is ShowPaymentControls -> {
                        // One flag enables or disables the card reader row and the NFC payment
                        // toggle together.
                        binding.btCardReaders.isEnabled = alert.show
                        binding.btNfcPaymentControl.isEnabled = alert.show
                    }
                }
            }
        })
        //endregion

        binding.apply {
            textVersionName.apply {
                // The version label is set from resources and a fixed version literal is appended
                // after a colon.
                setText(StringResources.application_version)
                append(": 1.20.1")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from any screen opened here counts as another
        // view.
        logScreenView(Analytics.Screen.SETTINGS)
    }

    fun openUrl(urlString: String) {
        // Opens the URL in a Custom Tab with the page title hidden; toUri parses the string as is,
        // without validation.
        val intent = CustomTabsIntent.Builder()
            .setShowTitle(false)
            .build()
        intent.launchUrl(this, urlString.toUri())
    }
}
