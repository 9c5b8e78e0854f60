/*
 * Drives a card-reader payment screen: it binds its views by hand, reads a client secret and a
 * formatted amount from its arguments, and renders each PaymentState emitted by PaymentViewModel.
 * onCreateView must run first because it fills the lateinit binding that onViewCreated and every
 * state handler use. onViewCreated applies window insets and wires the toolbar and retry button.
 * It then either stops at a Bluetooth-off dialog or subscribes to the view model's LiveData and,
 * on first creation, asks it to retrieve the intent for the secret. updateActionView is the shared
 * renderer for status text, color and toolbar state, and outcomes are reported to the host
 * activity, which must implement PaymentStateListener and is cast to WebContainerActivity.
 */
package com.cynoza.cardreader.payment.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.cardreader.payment.viewmodel.PaymentViewModel
import com.cynoza.cardreader.payment.viewmodel.ViewUpdate.MessageStatus
import com.cynoza.webview.ui.WebContainerActivity
import com.stripe.stripeterminal.external.models.TerminalException
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.lifecycle.Observer
import unnamed.PaymentClickDispatcher
import unnamed.PaymentClickHandler
import unnamed.ColorResources
import unnamed.PaymentDialogClickListener
import unnamed.DrawableResources
import unnamed.FragmentPaymentBinding
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.LocationDisabled
import unnamed.LowBattery
import unnamed.PaymentMenuClickListener
import unnamed.MenuResources
import unnamed.PaymentClosed
import unnamed.PaymentError
import unnamed.PaymentMessage
import unnamed.PaymentPending
import unnamed.PaymentState
import unnamed.PaymentStateListener
import unnamed.PaymentSuccess
import unnamed.ReaderConnecting
import unnamed.ReaderDisconnected
import unnamed.ReaderUpdated
import unnamed.StringResources
import unnamed.doOnApplyWindowInsets
import unnamed.hide
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.show
import unnamed.showSettingsDialog

/**
 * Expects arguments "clientSecret" and "formattedAmount"; both are read with !!, so a missing one
 * throws in onViewCreated.
 */
class PaymentFragment : Fragment() {
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPaymentBinding

    /**
     * Provided by Koin through the viewModel() delegate, so it outlives configuration changes;
     * that is why retrieveIntent runs only when there is no saved state.
     */
    val viewModel: PaymentViewModel by viewModel()

    /**
     * The event is logged only when an activity is attached, and with no activity the method
     * returns without a dialog. The OK button's handling is delegated to
     * PaymentDialogClickListener, which gets the listener and this fragment.
     */
    fun showBluetoothOffDialog(paymentStateListener: PaymentStateListener) {
        activity?.logEvent(Event.STRIPE_PAYMENT_BLUETOOTH_OFF_ALERT, null)

        val hostActivity = activity ?: return
        val builder = AlertDialogBuilder(hostActivity)
        builder.setMessage(StringResources.stripe_terminal_disconnected_body)
        builder.setTitle(StringResources.terminal_reader_status_disconnected)
        // Not cancelable, so back press or an outside touch cannot dismiss it; OK is the only way
        // out.
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok, PaymentDialogClickListener(1, paymentStateListener, this))
        builder.show()
    }

    /**
     * Hides the subtitle on every call, so a caller that wants one (the PaymentError branch) must
     * show it after calling this.
     */
    fun updateActionView(binding: FragmentPaymentBinding, message: String, status: MessageStatus) {
        binding.textActionSubtitle.hide()
        binding.textAction.text = message

        val colorResId = when (status) {
            MessageStatus.PROCESSING -> ColorResources.lightGrey
            MessageStatus.SUCCESS -> ColorResources.colorAccent
            MessageStatus.CANCELLED -> ColorResources.defaultCardReader
            MessageStatus.PENDING -> ColorResources.colorAccent
            MessageStatus.ERROR -> ColorResources.red
        }

        // Animates from the current color only when the background is a ColorDrawable. Otherwise
        // the end color is set at once. For example, a bar at lightGrey during PROCESSING fades to
        // colorAccent on SUCCESS.
        val endColor = ResourcesCompat.getColor(resources, colorResId, null)
        val background = binding.viewAction.background
        if (background is ColorDrawable) {
            ObjectAnimator.ofArgb(binding.viewAction, "backgroundColor", background.color, endColor).start()
        } else {
            binding.viewAction.setBackgroundColor(endColor)
        }

        // PROCESSING, SUCCESS and CANCELLED leave no navigation icon; the else branch covers
        // PENDING and ERROR and shows the close icon.
        when (status) {
            MessageStatus.PROCESSING -> {
                binding.toolbar.navigationIcon = null
                binding.progressIndicator.show()
                binding.imgSuccess.hide()
            }
            MessageStatus.SUCCESS -> {
                binding.toolbar.navigationIcon = null
                binding.progressIndicator.hide()
                binding.imgSuccess.show()
                // The done item's click goes to PaymentMenuClickListener with this fragment.
                binding.toolbar.inflateMenu(MenuResources.menu_done)
                binding.toolbar.menu.findItem(IdResources.menu_done).setOnMenuItemClickListener(PaymentMenuClickListener(this, 6))
            }
            // Clearing the menu removes any done item added by SUCCESS; the success image is left
            // as it was.
            MessageStatus.CANCELLED -> {
                binding.progressIndicator.hide()
                binding.toolbar.navigationIcon = null
                binding.toolbar.menu.clear()
            }
            else -> {
                binding.toolbar.setNavigationIcon(DrawableResources.ic_close)
                binding.progressIndicator.hide()
                binding.imgSuccess.hide()
            }
        }
    }

    /**
     * missingId always holds the id being looked up, so when a lookup returns null the run block
     * exits and the exception names that id. For example, if textAmount is absent, the message
     * reports textAmount's resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutResources.fragment_payment, container, false)
        // Bind the required child views, reporting the first one that is missing
        var missingId = IdResources.btTryAgain
        run {
            val btTryAgain = ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@run
            missingId = IdResources.content
            val content = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = IdResources.imgSuccess
            val imgSuccess = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = IdResources.progressIndicator
            val progressIndicator = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = IdResources.textAction
            val textAction = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = IdResources.textActionSubtitle
            val textActionSubtitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = IdResources.textAmount
            val textAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = IdResources.textConnectedTo
            val textConnectedTo = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = IdResources.textStatus
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = IdResources.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId) ?: return@run
            missingId = IdResources.viewAction
            val viewAction = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run

            // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
            val root = view as FrameLayout
            binding = FragmentPaymentBinding(
                root, btTryAgain, content, imgSuccess, progressIndicator, textAction,
                textActionSubtitle, textAmount, textConnectedTo, toolbar, viewAction
            )
            return root
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the background or the settings screen logs
        // another screen view.
        activity?.logScreenView(Screen.STRIPE_PAYMENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        // A host that does not implement PaymentStateListener fails here before any view is wired.
        val paymentStateListener = (requireActivity() as? PaymentStateListener)
            ?: throw IllegalStateException("PaymentFragment: Activity must implement PaymentStateListener")

        // True only on the first creation; after recreation the surviving view model is not asked
        // to retrieve the intent again.
        val isInitialCreate = savedInstanceState == null
        val clientSecret = requireArguments().getString("clientSecret")!!
        val formattedAmount = requireArguments().getString("formattedAmount")!!

        // The root gets only a top inset, added to its initial top padding. For example, a 24px
        // status bar with 8px initial padding gives 32px. The content takes the left, right and
        // bottom insets instead.
        binding.root.doOnApplyWindowInsets { insetView, windowInsets, initialPadding ->
            insetView.setPadding(
                insetView.paddingLeft,
                windowInsets.systemWindowInsetTop + initialPadding.top,
                insetView.paddingRight,
                insetView.paddingBottom
            )
        }
        binding.content.doOnApplyWindowInsets { insetView, windowInsets, initialPadding ->
            insetView.setPadding(
                windowInsets.systemWindowInsetLeft + initialPadding.left,
                insetView.paddingTop,
                windowInsets.systemWindowInsetRight + initialPadding.right,
                windowInsets.systemWindowInsetBottom + initialPadding.bottom
            )
        }

        binding.toolbar.setNavigationOnClickListener(PaymentClickDispatcher(this, 21))
        binding.btTryAgain.setOnClickListener(PaymentClickHandler(this, 2, binding, clientSecret))
        binding.textAmount.text = formattedAmount
        // Shows the reader serial from the view model before any state arrives; ReaderUpdated and
        // ReaderDisconnected refresh it later.
        binding.textConnectedTo.text = getString(StringResources.stripe_payment_device_note_template, viewModel.getReaderSerialNumber())

        // With Bluetooth off, the return comes before the LiveData observer, the lifecycle
        // observer and retrieveIntent, so no state is rendered on this pass.
        if (!viewModel.terminalService.isBluetoothEnabled()) {
            showBluetoothOffDialog(paymentStateListener)
            return
        }

        // Maps each PaymentState onto the views; every branch runs on the main thread via the
        // LiveData observer below.
        val onStateChanged: (PaymentState) -> Unit = { state ->
            when (state) {
                is ReaderConnecting -> {
                    updateActionView(binding, getString(StringResources.stripe_localization_connection_status_connecting), MessageStatus.PROCESSING)
                    binding.btTryAgain.hide()
                }
                is ReaderUpdated -> {
                    binding.textConnectedTo.text = getString(StringResources.stripe_payment_device_note_template, viewModel.getReaderSerialNumber())
                }
                is ReaderDisconnected -> {
                    binding.textConnectedTo.text = getString(StringResources.stripe_payment_device_note_template, viewModel.getReaderSerialNumber())
                    binding.btTryAgain.hide()
                    showBluetoothOffDialog(paymentStateListener)
                }
                is PaymentMessage -> {
                    // An empty display message falls back to the generic processing text.
                    val message = state.displayMessage.ifEmpty { getString(StringResources.stripe_localization_payment_status_processing) }
                    updateActionView(binding, message, state.status)
                    binding.btTryAgain.hide()
                }
                is LowBattery -> {
                    activity?.logEvent(Event.STRIPE_PAYMENT_LOW_BATTERY_ALERT, null)
                    // Informational only: the OK button has no listener and just dismisses the
                    // dialog.
                    activity?.let { hostActivity ->
                        val builder = AlertDialogBuilder(hostActivity)
                        builder.setTitle(StringResources.stripe_payment_low_battery_alert_title)
                        builder.setMessage(StringResources.stripe_payment_low_battery_alert_body)
                        builder.setPositiveButton(android.R.string.ok, null)
                        builder.show()
                    }
                }
                is LocationDisabled -> {
                    activity?.logEvent(Event.STRIPE_LOCATION_DISABLED_ALERT, null)
                    // Whichever way the dialog ends, the callback reports
                    // viewModel.locationDisabledCode to the host and backs out. isForced only
                    // selects the dismiss or action event to log.
                    activity?.showSettingsDialog(
                        Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                        StringResources.stripe_terminal_enable_location_prompt,
                        StringResources.stripe_terminal_enable_in_settings_prompt,
                        { isForced: Boolean ->
                            (paymentStateListener as WebContainerActivity).notifyEmvCodeCompleted(viewModel.locationDisabledCode)
                            activity?.logEvent(if (isForced) Event.STRIPE_PAYMENT_LOCATION_ALERT_DISMISS else Event.STRIPE_PAYMENT_LOCATION_ALERT_ACTION, null)
                            activity?.onBackPressed()
                        },
                        24
                    )
                }
                is PaymentError -> {
                    updateActionView(binding, getString(StringResources.stripe_payment_status_error), MessageStatus.ERROR)
                    // The retry button appears only for retryable errors; its handler got the
                    // binding and clientSecret when it was set up.
                    if (state.isRetryable) binding.btTryAgain.show() else binding.btTryAgain.hide()

                    // Picks a subtitle for known error codes. For example, CARD_READ_TIMED_OUT
                    // gives the timeout text under the error headline, while an unlisted code or
                    // an empty string gives null.
                    val messageRes = when (state.errorCode) {
                        TerminalException.TerminalErrorCode.DECLINED_BY_READER,
                        TerminalException.TerminalErrorCode.DECLINED_BY_STRIPE_API -> StringResources.stripe_payment_status_error_declined
                        TerminalException.TerminalErrorCode.CANCELED -> StringResources.stripe_payment_status_cancelled
                        TerminalException.TerminalErrorCode.CARD_READ_TIMED_OUT -> StringResources.stripe_payment_status_error_timeout
                        TerminalException.TerminalErrorCode.REQUEST_TIMED_OUT -> StringResources.stripe_payment_status_error_connectivity
                        else -> null
                    }?.let { getString(it) }?.takeIf(String::isNotEmpty)

                    // let returns non-null Unit after showing the text, so the elvis hide runs
                    // only when there is no subtitle; this also undoes the hide done by
                    // updateActionView.
                    messageRes?.let {
                        binding.textActionSubtitle.show()
                        binding.textActionSubtitle.text = it
                    } ?: binding.textActionSubtitle.hide()
                }
                is PaymentSuccess -> {
                    // The host is told the intent id so it can pass the completed payment on.
                    updateActionView(binding, getString(StringResources.stripe_payment_status_success), MessageStatus.SUCCESS)
                    binding.btTryAgain.hide()
                    (paymentStateListener as WebContainerActivity).notifyEmvPaymentCompleted(state.intentId)
                }
                is PaymentPending -> {
                    updateActionView(binding, state.message, MessageStatus.PENDING)
                    binding.btTryAgain.hide()
                }
                is PaymentClosed -> {
                    // The host is notified only when a code is present; the back press happens
                    // either way.
                    state.code?.let { (paymentStateListener as WebContainerActivity).notifyEmvCodeCompleted(it) }
                    activity?.onBackPressed()
                }
                // Reader events (card inserted, removed) change nothing on this screen.
                else -> {}
            }
        }
        // Bound to the view's lifecycle, so updates stop when the view is destroyed and resume
        // with the new view after recreation.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer(onStateChanged))
        // Registered on the fragment's lifecycle, not the view's, so the view model sees the
        // fragment's own lifecycle events.
        lifecycle.addObserver(viewModel)
        if (isInitialCreate) {
            viewModel.retrieveIntent(clientSecret)
        }
    }
}
