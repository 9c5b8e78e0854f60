/*
 * Runs a login screen that fills a username and password form and sends each submission to a
 * LoginViewModel shared across the activity through submitLogin. Results come back through
 * LiveData observers registered in onCreate. The errorEvent stream carries prefill data, success,
 * field errors, MFA resend results and HTTP errors, passwordErrorEvent leads to the reset-password
 * screen, and loading turns screen security on or off. The biometric toggles appear only when
 * biometrics are available and auto-fill is checked. The binding is built by hand in onCreateView,
 * and the biometric message subscription lives from onCreate until onDestroy.
 */
package com.cynoza.login.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.biometric.services.BiometricMessaging
import com.cynoza.biometric_ui.extensions.biometricCallback
import com.cynoza.login.viewmodel.LoginViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import unnamed.ActionLoginToMfa
import unnamed.ActionLoginToResetPassword
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.BiometricListener
import unnamed.BiometricMessageBus
import unnamed.R.string as BiometryStrings
import unnamed.EmptyLoginState
import unnamed.FieldErrorState
import unnamed.FragmentLoginDefaultBinding
import unnamed.KoinScopes
import unnamed.R.layout as LayoutIds
import unnamed.LoginDataHolder
import unnamed.LoginDefaultFragmentArgs
import unnamed.LoginSuccessState
import unnamed.PasswordChangeRequiredEvent
import unnamed.ResendSuccessEvent
import unnamed.ResourceIds
import unnamed.StringResources
import unnamed.ViewUtils
import unnamed.applySchedulers
import unnamed.logEvent
import unnamed.logLoginEvent
import unnamed.logScreenView

internal class LoginDefaultFragment : Fragment() {

    /**
     * Navigation arguments read here: username, shortname, logoURL and companyName.
     */
    val args by navArgs<LoginDefaultFragmentArgs>()
    /**
     * Scoped to the activity rather than this fragment, so other screens in the same activity see
     * the same login state.
     */
    val viewModel by sharedViewModel<LoginViewModel>()
    /**
     * A lazy holder whose value is first resolved in onCreate, where the message subscription is
     * made.
     */
    val biometricStore = inject<BiometricListener>()
    var messageObserver: Disposable? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginDefaultBinding

    /**
     * A checked switch counts only while its container is visible, so unchecking auto-fill, which
     * hides the container, also turns this off.
     */
    val biometricToggleOn
        get() = binding.containerBiometricToggles.visibility == View.VISIBLE &&
            binding.switchBiometric.isChecked

    /**
     * Trimmed, so " bob " is sent as "bob", while the password field is passed on untrimmed.
     */
    val username: String
        get() = binding.textInputLayoutUsername.editText?.text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.errorEvent.observe(this) {
            when (it) {
                is LoginDataHolder -> {
                    // A username passed in the arguments is prefilled alone, without a password.
                    val username = args.username
                    // A username from the arguments wins over stored credentials, and in that case
                    // no biometric auto-submit happens.
                    if (!username.isNullOrEmpty()) {
                        fillCredentials(username, "", false)
                    } else {
                        val loginData = it.loginData
                        // With no stored credential, both fields are cleared and auto-fill ends up
                        // unchecked.
                        loginData.credential?.let { credential ->
                            fillCredentials(credential.username, credential.password, loginData.protected)
                        } ?: fillCredentials("", "", false)

                        // Protected data submits right after filling, as a biometric login,
                        // without the user pressing Done.
                        if (loginData.protected) {
                            activity?.logEvent(Event.LOGIN_BIOMETRY_PASSED)
                            submitLogin(true)
                        }
                    }
                }
                is LoginSuccessState -> {
                    // The login is logged with the current auto-fill choice before the whole
                    // activity closes with RESULT_OK.
                    activity?.apply {
                        this.logLoginEvent(
                            username,
                            true,
                            binding.switchAutoFill.isChecked
                        )
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                is FieldErrorState -> {
                    activity?.logLoginEvent(username, false, false)
                    // Both flags can be set, in which case both fields show the same "can't be
                    // empty" error.
                    focusUsernameField()
                    if (it.isUsernameError)
                        ViewUtils.showError(binding.textInputLayoutUsername, getString(StringResources.error_cant_be_empty))
                    if (it.isPasswordError)
                        ViewUtils.showError(binding.textInputLayoutPassword, getString(StringResources.error_cant_be_empty))
                }
                is ResendSuccessEvent -> {
                    // A network error leaves the user on this screen without navigating.
                    if (it.isNetworkError) return@observe

                    val navController = findNavController()
                    // Navigating only from this destination keeps a repeated event from firing the
                    // action from another screen, where the action is not defined.
                    if (navController.currentDestination?.id == ResourceIds.loginDefaultFragment) {
                        // The password is taken from the field as typed, and a null masked number
                        // is passed as "".
                        navController.navigate(
                            ActionLoginToMfa(
                                args.shortname,
                                username,
                                binding.textInputLayoutPassword.editText?.text.toString(),
                                it.maskedNumber ?: "",
                                binding.switchAutoFill.isChecked,
                                biometricToggleOn
                            )
                        )
                    }
                }
                is EmptyLoginState -> {
                    val currentStep = viewModel.step
                    // Errors from other steps are ignored here, so this screen shows no snackbar
                    // for them.
                    if (currentStep == LoginViewModel.Step.DEFAULT_LOGIN) {
                        // A null or empty message falls back to the code, so code 401 shows
                        // "Error: HTTP 401".
                        val errorMessage = it.message
                            ?.takeIf { errorMessage -> errorMessage.isNotEmpty() }
                            ?: "Error: HTTP ${it.code}"

                        // With no view, neither the snackbar nor the failure log happens.
                        view?.apply {
                            val snackbar = Snackbar.make(this, errorMessage, Snackbar.LENGTH_SHORT)
                            snackbar.show()

                            activity?.logLoginEvent(username, false, false)
                            focusUsernameField()
                        }
                    }
                }
            }
        }
        viewModel.passwordErrorEvent.observe(this) {
            if (it is PasswordChangeRequiredEvent) {
                // The log uses the typed username, while the navigation below uses the username
                // carried by the event.
                activity?.logEvent(Event.LOGIN_PASSWORD_RESET, Bundle().apply {
                    putString("username", username)
                })

                val navController = findNavController()
                if (navController.currentDestination?.id == ResourceIds.loginDefaultFragment) {
                    navController.navigate(
                        ActionLoginToResetPassword(
                            args.shortname,
                            it.username,
                            it.token,
                            it.remember,
                            biometricToggleOn
                        )
                    )
                }
            }
        }
        viewModel.loading.observe(this) { isLoading ->
            activity?.apply {
                // Marks the window secure while a request is loading and clears it when loading
                // ends.
                ViewUtils.setSecureScreen(this, isLoading!!)
            }
        }
        // The injected listener must be a BiometricMessageBus; any other binding throws
        // ClassCastException here.
        messageObserver = (biometricStore.value as BiometricMessageBus).messages.applySchedulers().subscribeBy(onNext = {
            when (it) {
                BiometricMessaging.Message.BIOMETRIC_KEY_INVALIDATED -> {
                    (biometricStore.value as BiometricMessageBus).messages.onNext(BiometricMessaging.Message.EMPTY)
                    logEvent(Event.BIOMETRIC_KEY_INVALIDATED)
                    // Built from requireActivity, so the message must arrive while the fragment is
                    // attached.
                    AlertDialogBuilder(requireActivity()).apply {
                        setTitle(BiometryStrings.biometry_settings_invalidated_key_title)
                        setMessage(BiometryStrings.biometry_settings_invalidated_key_message)
                        setPositiveButton(android.R.string.ok) { _, _ -> }
                        show()
                    }
                }
                else -> {}
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The Done action is added only while the form container is visible, and it submits as a
        // non-biometric login.
        if (binding.container.visibility == View.VISIBLE) {
            menu.add(StringResources.done)?.apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    submitLogin(false)
                    true
                }
            }
        }
    }

    /**
     * Each view is looked up by id instead of through generated binding code, and any missing view
     * fails at once with its resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_login_default, container, false)

        // Finds a required child view or fails with the resource name of the missing one.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btForgotPassword = requireChild<TextView>(ResourceIds.btForgotPassword)
        // These views are only checked for presence and are not kept in the binding.
        requireChild<LinearLayout>(ResourceIds.companyInfoView)
        val containerLayout = requireChild<LinearLayout>(ResourceIds.container)
        val containerBiometricToggles = requireChild<LinearLayout>(ResourceIds.containerBiometricToggles)
        requireChild<LinearLayout>(ResourceIds.containerFeatureToggles)
        requireChild<AppCompatImageView>(ResourceIds.imageBiometric)
        val imageCompanyLogo = requireChild<ImageView>(ResourceIds.imageCompanyLogo)
        val switchAutoFill = requireChild<CheckBox>(ResourceIds.switchAutoFill)
        val switchBiometric = requireChild<CheckBox>(ResourceIds.switchBiometric)
        val textInputLayoutPassword = requireChild<TextInputLayout>(ResourceIds.textInputLayoutPassword)
        val textInputLayoutUsername = requireChild<TextInputLayout>(ResourceIds.textInputLayoutUsername)
        val textViewCompanyName = requireChild<TextView>(ResourceIds.textViewCompanyName)

        // The root must be a NestedScrollView, which lets updateBiometricVisibility call
        // fullScroll on it.
        binding = FragmentLoginDefaultBinding(
            view as NestedScrollView,
            btForgotPassword,
            containerLayout,
            containerBiometricToggles,
            imageCompanyLogo,
            switchAutoFill,
            switchBiometric,
            textInputLayoutPassword,
            textInputLayoutUsername,
            textViewCompanyName
        )
        return binding.root
    }

    /**
     * The subscription is disposed here, not in onDestroyView, since it was made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()

        messageObserver?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.logScreenView(Screen.USER_LOGIN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the Done action never appears.
        setHasOptionsMenu(true)
        KoinScopes.attach(this)
        (activity as? AppCompatActivity)?.findViewById<View?>(ResourceIds.toolbar)?.apply {
            ViewUtils.showView(this)
        }
        focusUsernameField()
        ViewUtils.loadImage(binding.imageCompanyLogo, args.logoURL, false)
        binding.textViewCompanyName.text = args.companyName

        // Passing false sets the first visibility without logging LOGIN_BIOMETRIC_SHOWN.
        updateBiometricVisibility(false)

        // Passes a callback built from the biometry passed and cancelled events.
        viewModel.restoreLoginFormDefaults(biometricCallback(Event.LOGIN_BIOMETRY_PASSED, Event.LOGIN_BIOMETRY_CANCELLED))

        // Pressing Done on the keyboard in the password field submits the same way as the menu
        // action.
        ViewUtils.setOnImeAction(binding.textInputLayoutPassword, intArrayOf(EditorInfo.IME_ACTION_DONE)) {
            submitLogin(false)
        }

        binding.btForgotPassword.setOnClickListener {
            logEvent(Event.LOGIN_PASSWORD_FORGOT)

            findNavController().navigate(
                LoginDefaultFragmentDirections.actionLoginToForgotPassword(args.shortname, username))
        }
        // Checking auto-fill may reveal the biometric toggles, and unchecking always hides them.
        binding.switchAutoFill.setOnCheckedChangeListener { _, isChecked ->
            updateBiometricVisibility(isChecked)
        }
    }

    fun updateBiometricVisibility(show: Boolean) {
        // Visibility depends only on biometric availability and the auto-fill state; the show
        // argument only decides whether the event is logged.
        if (viewModel.biometric.isAvailable && binding.switchAutoFill.isChecked) {
            if (show) {
                activity?.logEvent(Event.LOGIN_BIOMETRIC_SHOWN)
            }
            ViewUtils.showView(binding.containerBiometricToggles)
            // Posted so the scroll runs after the newly visible container has been laid out and
            // the bottom includes it.
            binding.root.post {
                binding.root.fullScroll(View.FOCUS_DOWN)
            }
        } else {
            ViewUtils.hideView(binding.containerBiometricToggles)
        }
    }

    fun focusUsernameField() {
        binding.textInputLayoutUsername.editText?.apply {
            // The keyboard is shown as an implicit request, after the field takes focus.
            requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun fillCredentials(username: String, password: String, rememberInfo: Boolean) {
        binding.textInputLayoutUsername.editText?.setText(username)
        binding.textInputLayoutPassword.editText?.setText(password)

        // Auto-fill is checked when either value is non-empty, so ("bob", "") checks it and ("",
        // "") clears it.
        binding.switchAutoFill.apply {
            isEnabled = false
            // If this changes the checked state, the listener set in onViewCreated calls
            // updateBiometricVisibility, which can log LOGIN_BIOMETRIC_SHOWN.
            isChecked = username.isNotEmpty() || password.isNotEmpty()
            isEnabled = true
        }

        // The biometric switch mirrors the protected flag; it only counts as on if its container
        // is also visible.
        binding.switchBiometric.isChecked = rememberInfo
    }

    fun submitLogin(isBiometric: Boolean) {
        // Focus is cleared and the keyboard closed before the request is sent.
        view?.apply {
            findFocus()?.apply {
                clearFocus()
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
            }
        }

        // staySignedIn follows the auto-fill checkbox, and loggingInWithBiometry follows
        // biometricToggleOn, which also needs the toggles to be visible.
        viewModel.performLogin(
            username = username,
            password = binding.textInputLayoutPassword.editText?.text.toString(),
            staySignedIn = binding.switchAutoFill.isChecked,
            loggingInWithBiometry = biometricToggleOn,
            isGoogleSignIn = isBiometric,
            biometryPromptCallback = biometricCallback()
        )
    }
}
