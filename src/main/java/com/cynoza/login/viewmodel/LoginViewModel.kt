/*
 * Drives a login screen: it loads a company by shortname, then runs password, SSO, web-auth,
 * password-reset and forgot-credential requests through the repositories, recording the flow in
 * step before each one. Most requests follow one shape: set loading to true, wrap the repository
 * call with observeOnMain, attach a hide-loading action through doOnError, subscribe with separate
 * error and response handler objects that receive this view model, and add the subscription to
 * disposables, which onCleared disposes. Results reach the UI through errorEvent,
 * passwordErrorEvent, forgotUsernameEvent, navigationEvents and loading. Login, SSO, reset and
 * restore calls need company to be set first and silently return when it is null.
 */
package com.cynoza.login.viewmodel

import android.os.Bundle
import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.FHResponse
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.model.Company
import com.cynoza.data.model.LoginError
import com.cynoza.data.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlin.random.Random
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import unnamed.AnalyticsTracker2
import unnamed.BiometricAuth
import unnamed.CacheStore
import unnamed.EmptyFieldsState
import unnamed.EmptyShortnameState
import unnamed.ErrorMessageState
import unnamed.EventChannel
import unnamed.InvalidEmailState
import unnamed.InvalidPasswordState
import unnamed.LoginState
import unnamed.ForgotUsernameState
import unnamed.OtpRequiredState
import unnamed.PasswordChars
import unnamed.RemoteConfigClient
import unnamed.observeOnMain

class LoginViewModel(
    val loginRepository: LoginRepository,
    val userRepository: UserRepository,
    val analytics: AnalyticsTracker2,
    val environmentManager: EnvironmentManager,
    val biometric: BiometricAuth,
    val biometryConfigRepository: BiometryConfigRepository,
    val remoteConfig: RemoteConfigClient
) : ViewModel() {

    var company: Company? = null
    /**
     * Assigned once in init from the environment current at construction, so later environment
     * switches do not change it.
     */
    val mfaHelpUrl: String

    val disposables = CompositeDisposable()

    val errorEvent = CacheStore<LoginState?>(3)
    val passwordErrorEvent = CacheStore<LoginState?>(2)
    val forgotUsernameEvent = EventChannel<ForgotUsernameState?>()
    val navigationEvents = EventChannel<LoginState?>()
    val loading = EventChannel<Boolean>()

    var shortname: String = ""

    /**
     * Records which flow started last; each request method overwrites it before or after its own
     * validation.
     */
    var step = Step.COMPANY_FETCH

    enum class Step {
        COMPANY_FETCH,
        DEFAULT_LOGIN,
        GOOGLE_LOGIN,
        FORGOT_USERNAME,
        FORGOT_PASSWORD,
        RESET_PASSWORD
    }

    companion object {
        /**
         * The lookaheads require at least one digit, one lowercase and one uppercase letter
         * anywhere, plus a total length of 8 or more; for example "abcdefG1" matches, while
         * "abcdefgh1" fails for lack of an uppercase letter.
         */
        val PASSWORD_REGEX =
            "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$".toRegex()

        // Builds a 12-character password and retries until it satisfies PASSWORD_REGEX
        fun generatePassword(): String {
            // SecureRandom is adapted to a Kotlin Random so that the collection random() and
            // shuffled() calls below draw from it.
            val random: Random = SecureRandom().asKotlinRandom()
            // Six chars from lowercaseChars, one from uppercaseRange and five from digitChars,
            // then shuffled.
            val password = (1..12).map {
                when (it) {
                    in 1..6 -> PasswordChars.lowercaseChars.random(random)
                    7 -> PasswordChars.uppercaseRange.random(random)
                    else -> PasswordChars.digitChars.random(random)
                }
            }.shuffled(random).joinToString("")
            // Each mismatch recurses with completely fresh draws; the length part of the regex
            // always holds because the result has 12 characters.
            return if (PASSWORD_REGEX.matches(password)) password else generatePassword()
        }
    }

    init {
        mfaHelpUrl = environmentManager.getCurrentEnvironment().getMfaHelpURL()
    }

    /**
     * Callers use "?: return", so a missing company only produces a recorded exception, not a
     * crash or a visible error.
     */
    fun company(): Company? =
        company ?: run {
            analytics.recordException(Throwable("Company is null. Shortname: $shortname"))
            null
        }

    fun postResponseError(error: FHResponse.Error<*>) {
        // Unlike handleNetworkError, this keeps the server's error code next to its message.
        errorEvent.value = ErrorMessageState(error.message, error.code)
    }

    fun handleNetworkError(error: Throwable) {
        errorEvent.value = ErrorMessageState(error.localizedMessage)
    }

    /**
     * When this is not a default login and the remote flag is off, a disabled config is stored and
     * analytics gets no interval; otherwise the prompt counts as enabled if the login succeeded or
     * the flag is on. For example, a default login with the flag off and isSuccessful false gives
     * false, so analytics reports a null interval. Without a stored config, the new one is enabled
     * only by isSuccessful, not by the flag.
     */
    fun updateBiometryConfig(shortname: String, username: String, isDefaultLogin: Boolean, isSuccessful: Boolean) {
        val isBiometriesEnabled = remoteConfig.isBiometriesEnabled()
        if (!isDefaultLogin && isBiometriesEnabled.not()) {
            biometryConfigRepository.setBiometryConfig(
                BiometryConfig(false, BiometryConfig.defaultInterval),
                shortname,
                username
            )
            analytics.setBiometryProperties(null, biometric.isAvailable(), false)
        } else {
            val currentConfig =
                biometryConfigRepository.biometryConfig(shortname, username)

            val biometricPromptEnabled = isSuccessful || isBiometriesEnabled
            val newConfig =
                currentConfig?.toggled(biometricPromptEnabled)
                    ?: BiometryConfig(isSuccessful, BiometryConfig.defaultInterval)
            biometryConfigRepository.setBiometryConfig(newConfig, shortname, username)

            val isAvailable = biometric.isAvailable()
            analytics.setBiometryProperties(
                if (biometricPromptEnabled) BiometryConfig.defaultInterval.analyticsName else null,
                isAvailable,
                biometricPromptEnabled
            )
        }
    }

    /**
     * Both fields must be non-empty; otherwise no request is made and EmptyFieldsState flags each
     * empty field, so username "a" with password "" gives (false, true).
     */
    fun performLogin(
        username: String,
        password: String,
        staySignedIn: Boolean,
        otpCode: String? = null,
        isGoogleSignIn: Boolean = false,
        loggingInWithBiometry: Boolean,
        biometryPromptCallback: ((ProtectedRepositoryRequest) -> Unit)?
    ) {
        val localCompany = company() ?: return
        val isUsernameNotEmpty = username.isNotEmpty()
        val isPasswordNotEmpty = password.isNotEmpty()
        if (isUsernameNotEmpty && isPasswordNotEmpty) {
            step = Step.DEFAULT_LOGIN
            loading.value = true
            val cryptoOptionalCall = if (loggingInWithBiometry) {
                analytics.logEvent(Analytics.Event.LOGIN_WITH_BIOMETRY_ATTEMPT, null)
                // The protected endpoint is used only when the user stays signed in and this is
                // not a Google sign-in.
                val useProtectedEndpoint = staySignedIn && isGoogleSignIn.not()
                loginRepository.loginProtected(
                    localCompany.shortname,
                    username,
                    password,
                    otpCode,
                    useProtectedEndpoint,
                    biometryPromptCallback
                )
            } else {
                loginRepository.login(
                    localCompany.shortname,
                    username,
                    password,
                    otpCode,
                    staySignedIn
                )
            }
            // doOnError runs upstream of the subscriber, so the hide-loading action runs before
            // the LoginNetworkError handler.
            observeOnMain(cryptoOptionalCall)
                .doOnError(LoginHideLoading(this))
                .subscribeBy(LoginNetworkError(this), LoginResponseHandler(this, username, staySignedIn, localCompany))
                .addTo(disposables)
        } else {
            errorEvent.value = EmptyFieldsState(!isUsernameNotEmpty, !isPasswordNotEmpty)
        }
    }

    fun handleLoginError(error: LoginError, otpError: Boolean, staySignedIn: Boolean) {
        // OTP is required when the caller flags it or when the server returns the code
        // "otp_code_required"; any other error is shown with the fixed code -1.
        if (otpError || "otp_code_required" == error.code) {
            errorEvent.value = OtpRequiredState(error.maskedNumber, staySignedIn)
        } else {
            errorEvent.value = ErrorMessageState(error.detail, -1)
        }
    }

    /**
     * Disposing stops callbacks from pending requests after the view model is gone.
     */
    override fun onCleared() = disposables.dispose()

    /**
     * An empty shortname fails locally with EmptyShortnameState and no request; the parameter
     * shadows the shortname property, which this method does not assign.
     */
    fun loadCompany(shortname: String) {
        this.step = Step.COMPANY_FETCH
        if (shortname.isEmpty()) {
            errorEvent.value = EmptyShortnameState()
            return
        }
        loading.value = true
        observeOnMain(loginRepository.fetchCompanyData(shortname))
            .doOnError(FetchCompanyDataHideLoading(this))
            .subscribeBy(FetchCompanyDataNetworkError(this), FetchCompanyDataResponseHandler(this, shortname))
            .addTo(disposables)
    }

    /**
     * Returns without a message and without showing loading if the company, its SSO settings or
     * its provider is missing.
     */
    fun loginWithSSO(token: String) {
        val localCompany = company() ?: return
        val ssoSettings = localCompany.ssoSettings ?: return
        val ssoProvider = ssoSettings.ssoProvider ?: return
        step = Step.GOOGLE_LOGIN
        loading.value = true
        observeOnMain(loginRepository.loginWithSSO(localCompany.shortname, ssoProvider, token))
            .doOnError(LoginWithSsoHideLoading(this))
            .subscribeBy(LoginWithSsoNetworkError(this), LoginWithSsoResponseHandler(this))
            .addTo(disposables)
    }

    fun onWebAuthSuccess(token: String) {
        // Any existing cookie starting with "sessionid" is dropped, so only the new token's
        // session cookie remains.
        val cookies = userRepository.cookies?.toMutableList() ?: ArrayList()
        cookies.removeIf { cookie -> cookie.startsWith("sessionid") }
        cookies.add("sessionid=$token")
        userRepository.setCookies(cookies)
        loading.value = true
        // The CSRF request runs on the io scheduler and delivers on the main thread; its error
        // path clears loading inline rather than through a handler object.
        val csrfRequest = userRepository.fetchCSRFToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Once the CSRF token is stored, the user details are fetched
        csrfRequest.doOnComplete(UserDetailsFetchTask(this)).subscribeBy(onError = { error ->
            loading.value = false
            handleNetworkError(error)
        }).addTo(disposables)
    }

    fun resetPassword(
        username: String,
        password: String,
        passwordChangeToken: String,
        isGoogleSignIn: Boolean,
        loginWithBiometry: Boolean,
        biometryPromptCallback: ((ProtectedRepositoryRequest) -> Unit)?
    ) {
        val localCompany = company() ?: return
        step = Step.RESET_PASSWORD
        // step is already RESET_PASSWORD when validation fails; the failure goes to
        // passwordErrorEvent rather than errorEvent and leaves loading untouched.
        if (PASSWORD_REGEX.matches(password).not()) {
            passwordErrorEvent.value = InvalidPasswordState()
            return
        }
        loading.value = true
        observeOnMain(
                loginRepository.resetPassword(
                    localCompany.shortname,
                    username,
                    password,
                    passwordChangeToken,
                    loginWithBiometry,
                    isGoogleSignIn,
                    biometryPromptCallback
                )
            ).doOnError(ResetPasswordHideLoading(this))
                .subscribeBy(ResetPasswordNetworkError(this), ResetPasswordResponseHandler(this, localCompany, username, isGoogleSignIn))
                .addTo(disposables)
    }

    fun restoreLoginFormDefaults(
        callback: ((ProtectedRepositoryRequest) -> Unit)?
    ) {
        val localCompany = company() ?: return
        this.step = Step.COMPANY_FETCH
        val shortname = localCompany.shortname

        // No loading indicator or hide-loading action here; the error handler is an object that is
        // not given this view model.
        observeOnMain(
                loginRepository.fetchCachedCompanyCredentials(shortname, true, true, callback)
            ).subscribeBy(RestoreLoginFormDefaultsError, RestoreLoginFormDefaultsHandler(this))
            .addTo(disposables)
    }

    fun submitForgotCredentials(email: String) {
        // An empty address or one rejected by the Android EMAIL_ADDRESS pattern is logged as a
        // failure with a reason and reported on forgotUsernameEvent, leaving step unchanged.
        if (email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
                .not()
        ) {
            analytics.logEvent(
                Analytics.Event.FORGOT_USERNAME_FAILURE,
                Bundle().apply {
                    putString("reason", "Invalid email address")
                }
            )
            forgotUsernameEvent.value = InvalidEmailState()
            return
        }
        step = Step.FORGOT_USERNAME
        loading.value = true
        observeOnMain(loginRepository.submitForgotCredentials(email))
            .doOnError(SubmitForgotCredentialsHideLoading(this))
            .subscribeBy(SubmitForgotCredentialsNetworkError(this), SubmitForgotCredentialsResponseHandler(this))
            .addTo(disposables)
    }

    /**
     * No local check of shortname or username; the server's response decides the outcome.
     */
    fun submitForgotPassword(shortname: String, username: String) {
        step = Step.FORGOT_PASSWORD
        loading.value = true
        observeOnMain(loginRepository.submitForgotPassword(shortname, username))
            .doOnError(SubmitForgotPasswordHideLoading(this))
            .subscribeBy(SubmitForgotPasswordNetworkError(this), SubmitForgotPasswordResponseHandler(this))
            .addTo(disposables)
    }
}
