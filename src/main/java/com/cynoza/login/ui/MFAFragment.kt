/*
 * Runs the one-time-code step of login. The user submits a code from the toolbar action or the
 * keyboard Done key, or taps the resend text, which submits without a code. Each submission reuses
 * the username, password, remember flag and isProtected flag from the navigation arguments and
 * passes them to the shared LoginViewModel's performLogin. Results come back through the view
 * model's errorEvent and loading LiveData, which are observed from onCreate. They show a snackbar,
 * finish the activity with RESULT_OK, or toggle the activity's loading state. Views are inflated
 * in onCreateView and wired in onViewCreated.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.inSpans
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.cynoza.biometric_ui.extensions.getBiometricToken
import com.cynoza.login.viewmodel.LoginViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import unnamed.EmptyLoginState
import unnamed.InputFieldViewHolder
import unnamed.LoginClickDispatcher
import unnamed.LoginSuccessState
import com.google.android.material.snackbar.Snackbar
import unnamed.MfaClickListener
import unnamed.MfaFragmentArgs
import unnamed.ResendSuccessEvent
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.R.style as StyleIds
import unnamed.buildCtaText
import unnamed.makeVisible
import unnamed.onImeActions
import unnamed.setLoading
import unnamed.setUpScreen
import unnamed.showError

class MFAFragment : Fragment() {

    /**
     * Assigned in onCreateView. submitOtp reads it, so it can only be used once the view exists.
     */
    private lateinit var binding: InputFieldViewHolder

    val args: MfaFragmentArgs by navArgs()

    val viewModel: LoginViewModel by sharedViewModel()

    /**
     * When withPin is true, the typed text is required and sent as the code. When it is false,
     * null is sent in its place, as the resend text does. An empty field stops here with an inline
     * error and never reaches the view model.
     */
    fun submitOtp(withPin: Boolean) {
        if (withPin && binding.textInputLayout.editText?.text.toString().isEmpty()) {
            binding.textInputLayout.showError(getString(StringResources.error_cant_be_empty))
            return
        }
        viewModel.performLogin(
            args.username,
            args.password,
            args.remember,
            if (withPin) binding.textInputLayout.editText?.text.toString() else null,
            loggingInWithBiometry = args.isProtected,
            biometryPromptCallback = this@MFAFragment.getBiometricToken(null, null)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is shared, so the code request that opened this screen would otherwise
        // still be pending here and read as a resend.
        viewModel.errorEvent.value = null

        // The fragment, not its view, is the lifecycle owner, so events can arrive while no view
        // exists. The view?/activity? calls then skip the snackbar or the finish. Any event type
        // not matched by the when is ignored.
        viewModel.errorEvent.observe(this) { loginStatus ->
            when (loginStatus) {
                is ResendSuccessEvent -> {
                    view?.run {
                        Snackbar.make(this, getString(StringResources.mfa_code_resend_success), Snackbar.LENGTH_LONG).show()
                    }
                }
                is LoginSuccessState -> {
                    // Reports RESULT_OK to the caller and closes the whole activity, not just this
                    // fragment.
                    activity?.run {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                is EmptyLoginState -> {
                    // Falls back to a generic text carrying the status code when the server
                    // message is null or empty. For example, code 401 with an empty message shows
                    // error_x filled with "HTTP 401".
                    val errorMessage = loginStatus.message.takeIf { !it.isNullOrEmpty() }
                        ?: getString(StringResources.error_x, "HTTP ${loginStatus.code}")

                    view?.let { Snackbar.make(it, errorMessage, Snackbar.LENGTH_LONG).show() }
                }
            }
        }

        viewModel.loading.observe(this) { isLoading ->
            activity?.setLoading(isLoading)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The Done action is always shown in the toolbar. Returning true marks the click as
        // handled.
        menu.add(StringResources.done)?.run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                submitOtp(true)
                true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = InputFieldViewHolder.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests the options menu so that onCreateOptionsMenu adds the Done action.
        setHasOptionsMenu(true)
        setUpScreen()
        (activity as? AppCompatActivity)
            ?.findViewById<View>(ResourceIds.toolbar)
            ?.makeVisible()

        with(binding) {
            textInputLayout.onImeActions(EditorInfo.IME_ACTION_DONE) {
                submitOtp(true)
            }
            val subheader = getString(
                StringResources.multifactor_authorisation_subheader_template,
                args.maskedNumber
            )
            // Bold the number inside the subheader text
            val numberLocation = subheader.indexOf(args.maskedNumber)
            // The span end is exclusive. If the formatted subheader were "Sent to ***12", indexOf
            // would give 8 and end would be 13, bolding exactly the five characters of the number.
            val end = numberLocation + args.maskedNumber.length

            val spannable: Spannable = SpannableString.valueOf(subheader)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                numberLocation,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startIconView.text = spannable

            helperView.text = SpannableStringBuilder().apply {
                inSpans(UnderlineSpan()) {
                    append(getString(StringResources.mfa_code_troubleshoot_cta))
                }
            }
            helperView.setOnClickListener(MfaClickListener(this@MFAFragment, 0))

            counterView.setOnClickListener(LoginClickDispatcher(this@MFAFragment, 5))

            counterView.text = SpannableStringBuilder().apply {
                inSpans(UnderlineSpan()) {
                    append(getString(StringResources.mfa_code_learn_more_cta))
                }
            }

            // BufferType.SPANNABLE keeps the styling that buildCtaText applied to the
            // call-to-action text.
            errorView.setText(
                buildCtaText(
                    errorView.context,
                    StringResources.mfa_code_resend_template,
                    StringResources.mfa_code_resend_cta,
                    StyleIds.DefaultText_CTA
                ),
                TextView.BufferType.SPANNABLE
            )
            // Resending logs in again with a null code, so the empty-field check in submitOtp is
            // skipped. The observer in onCreate shows the confirmation snackbar for a
            // ResendSuccessEvent.
            errorView.setOnClickListener {
                submitOtp(false)
            }
        }
    }
}
