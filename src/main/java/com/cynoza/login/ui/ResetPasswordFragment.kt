/*
 * A password reset screen that collects a new password, sends it with the navigation arguments to
 * a shared LoginViewModel, and reacts to the view model's events. onCreate registers three
 * observers tied to the fragment's lifecycle. errorEvent either swaps this screen for a
 * verification code screen or reports a failure. passwordErrorEvent shows a validation message,
 * finishes the activity on success, or pops back on an unknown error. loading drives the
 * activity's loading indicator. The done menu item, the submit button and the keyboard's done
 * action all call submit.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.extensions.createBiometricHelper
import unnamed.R
import com.cynoza.login.viewmodel.LoginViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import unnamed.EmptyLoginState
import unnamed.FragmentResetPasswordBinding
import com.google.android.material.snackbar.Snackbar
import unnamed.PasswordValidationError
import unnamed.ResendSuccessEvent
import unnamed.ResetPasswordFragmentArgs
import unnamed.ResetPasswordSuccessState
import unnamed.ResetPasswordUnknownError
import unnamed.VerificationCodeDirections
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.setLoading
import unnamed.setOnImeActionListener
import unnamed.setUpFragment
import unnamed.setUpToolbar

class ResetPasswordFragment : Fragment() {

    val navArgs: ResetPasswordFragmentArgs by navArgs()
    /**
     * The view model is scoped to the host activity, so other login screens share its events and
     * its step.
     */
    val viewModel: LoginViewModel by sharedViewModel()
    lateinit var binding: FragmentResetPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.errorEvent.observe(this) {
            when (it) {
                is ResendSuccessEvent -> {
                    val navController = findNavController()
                    // This screen is popped before navigating, so Back from the verification
                    // screen skips it.
                    navController.popBackStack()

                    val shortname = navArgs.shortname
                    val username = navArgs.username
                    // The password is read from the field when the event arrives, so the
                    // verification screen gets whatever is typed at that moment.
                    val password = binding.textInputLayoutPassword.editText?.text.toString()
                    // A null masked number is passed on as an empty string.
                    val maskedNumber = it.maskedNumber ?: ""
                    val isProtected = navArgs.isProtected
                    val remember = navArgs.remember

                    navController.navigate(
                        VerificationCodeDirections(shortname, username, password, maskedNumber, remember, isProtected)
                    )
                }
                is EmptyLoginState -> {
                    // manual selects the "change" event over the "reset" event, just as it selects
                    // the header text below.
                    val event = when (navArgs.manual) {
                        true -> Analytics.Event.PASSWORD_CHANGE_FAILURE
                        else -> Analytics.Event.PASSWORD_RESET_FAILURE
                    }
                    activity?.logEvent(event, Bundle().apply { putString("username", navArgs.username) })

                    // Other steps share this event stream, so the snackbar is shown only while the
                    // view model is at the reset step; the analytics event is logged either way.
                    if (viewModel.step == LoginViewModel.Step.RESET_PASSWORD) {
                        // A blank or null message falls back to a code-based text, so a null
                        // message with code 500 becomes error_x filled with "HTTP 500".
                        val msg = it.message?.takeIf { message -> message.isNotEmpty() }
                            ?: getString(R.string.error_x, "HTTP ${it.code}")
                        // No snackbar is shown if the view is gone.
                        view?.let { rootView -> Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show() }
                    }
                }
            }
        }

        viewModel.passwordErrorEvent.observe(this) {
            when (it) {
                is PasswordValidationError -> binding.textInputLayoutPassword.run {
                    error = getString(R.string.cynoza_password_validation_error)
                    // The validation error clears itself after 5.5 seconds.
                    postDelayed({ error = null }, 5500L)
                }
                is ResetPasswordSuccessState -> {
                    activity?.run {
                        val event = when (navArgs.manual) {
                            true -> Analytics.Event.PASSWORD_CHANGE_SUCCESS
                            else -> Analytics.Event.PASSWORD_RESET_SUCCESS
                        }
                        logEvent(event, Bundle().apply { putString("username", navArgs.username) })
                        // RESULT_OK goes back to whichever activity started this one, and finish
                        // closes the login flow.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                is ResetPasswordUnknownError -> findNavController().popBackStack()
            }
        }

        viewModel.loading.observe(this) {
            activity?.setLoading(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu item is always shown in the toolbar, and its listener returns true to mark the
        // click as handled.
        menu.add(R.string.done)?.run {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener { submit(); true }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentResetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        activity?.logScreenView(Analytics.Screen.RESET_PASSWORD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the done item does not
        // appear.
        setHasOptionsMenu(true)
        setUpFragment(this)

        (activity as? AppCompatActivity)?.findViewById<View>(R.id.toolbar)?.setUpToolbar()

        binding.textViewHeader.setText(
            when (navArgs.manual) {
                true -> R.string.password_set_new_header
                else -> R.string.password_reset_header
            }
        )

        binding.buttonSubmit.setOnClickListener { submit() }

        // Pressing the keyboard's done key submits, just like the button does.
        binding.textInputLayoutPassword.setOnImeActionListener(EditorInfo.IME_ACTION_DONE) { submit() }
    }

    // Sends the entered password together with the navigation arguments to the view model.
    fun submit() {
        // Loading, errors and success come back only through the observers registered in onCreate.
        viewModel.resetPassword(
            navArgs.username,
            binding.textInputLayoutPassword.editText?.text.toString(),
            navArgs.token,
            navArgs.remember,
            navArgs.isProtected,
            createBiometricHelper(this, null, null)
        )
    }
}
