package com.cynoza.login.viewmodel

import android.os.Bundle
import android.util.Patterns
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModel
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.FHResponse
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.model.Company
import com.cynoza.data.model.LoginError
import com.cynoza.data.user.UserRepository
import io.reactivex.rxkotlin.subscribeBy
import kotlin.random.Random
import unnamed.AnalyticsTracker2
import unnamed.ApiCall
import unnamed.BiometricAuth
import unnamed.CacheStore
import unnamed.DisposableBag
import unnamed.DisposableUtils
import unnamed.EmptyFieldsState
import unnamed.EmptyShortnameState
import unnamed.ErrorMessageState
import unnamed.EventChannel
import unnamed.InvalidEmailState
import unnamed.InvalidPasswordState
import unnamed.IoSchedulers
import unnamed.OtpRequiredState
import unnamed.PasswordChars
import unnamed.RemoteConfigClient
import unnamed.SharedSchedulers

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
    val mfaHelpUrl: String

    val disposables = DisposableBag(0)

    val errorEvent = CacheStore(3)
    val passwordErrorEvent = CacheStore(2)
    val forgotUsernameEvent = EventChannel()
    val navigationEvents = EventChannel()
    val loading = EventChannel()

    var shortname: String = ""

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
         * Needs at least one digit, one lowercase and one uppercase ASCII letter and 8+
         * characters: "Passw0rd" matches, "password1" does not.
         */
        val PASSWORD_REGEX =
            "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}$".toRegex()

        // Builds a 12-character password and retries until it satisfies PASSWORD_REGEX
        fun generatePassword(): String {
            val random = Random
            // Fixed layout with no shuffle: positions 1-6 from lowercaseChars, 7 from
            // uppercaseRange, 8-12 from digitChars.
            val password = (1..12).map {
                when (it) {
                    in 1..6 -> PasswordChars.lowercaseChars.random(random)
                    7 -> PasswordChars.uppercaseRange.random(random)
                    else -> PasswordChars.digitChars.random(random)
                }
            }.joinToString("")
            return if (PASSWORD_REGEX.matches(password)) password else generatePassword()
        }
    }

    init {
        mfaHelpUrl = environmentManager.getCurrentEnvironment().mfaHelpURL
    }

    /**
     * A null company is reported to analytics with the current shortname, so callers can simply
     * return.
     */
    fun company(): Company? =
        company ?: run {
            analytics.recordException(Throwable("Company is null. Shortname: $shortname"))
            null
        }

    fun postResponseError(error: FHResponse.Error) {
        errorEvent.value = ErrorMessageState(error.message, error.code)
    }

    fun postThrowableError(error: Throwable) {
        errorEvent.value = ErrorMessageState(error.localizedMessage)
    }

    fun updateBiometryConfig(shortname: String, username: String, isDefaultLogin: Boolean, isSuccessful: Boolean) {
        val isBiometriesEnabled = remoteConfig.isBiometriesEnabled()
        // Only a non-default login with the remote flag off stores a disabled config; every other
        // case goes through the toggle branch.
        if (!isDefaultLogin && isBiometriesEnabled.not()) {
            biometryConfigRepository.setBiometryConfig(
                BiometryConfig(false, BiometryConfig.defaultInterval),
                shortname,
                username
            )
            analytics.trackLoginAttemptEvent(null, biometric.isAvailable(), false)
        } else {
            val currentConfig =
                biometryConfigRepository.biometryConfig(shortname, username)

            // Either a successful login or the remote flag turns the prompt on.
            val biometricPromptEnabled = isSuccessful || isBiometriesEnabled
            val newConfig =
                currentConfig?.toggled(biometricPromptEnabled)
                    ?: BiometryConfig(isSuccessful, BiometryConfig.defaultInterval)
            biometryConfigRepository.setBiometryConfig(newConfig, shortname, username)

            val isAvailable = biometric.isAvailable()
            analytics.trackLoginAttemptEvent(
                if (biometricPromptEnabled) BiometryConfig.defaultInterval.analyticsName else null,
                isAvailable,
                biometricPromptEnabled
            )
        }
    }

    fun login(
        username: String,
        password: String,
        staySignedIn: Boolean,
        otpCode: String? = null,
        isGoogleSignIn: Boolean = false,
        loggingInWithBiometry: Boolean,
        biometryPromptCallback: (BiometricPrompt.CryptoObject?) -> Unit?
    ) {
        // The company is captured here so the success handler reads the same shortname even if
        // company changes mid-request.
        val localCompany = company() ?: return
        val isUsernameNotEmpty = username.isNotEmpty()
        val isPasswordNotEmpty = password.isNotEmpty()
        // Both fields must be non-empty; otherwise EmptyFieldsState marks the empty ones, e.g. ""
        // and "x" give (true, false).
        if (isUsernameNotEmpty && isPasswordNotEmpty) {
            step = Step.DEFAULT_LOGIN
            loading.value = true
            val cryptoOptionalCall = if (loggingInWithBiometry) {
                analytics.trackEvent(Analytics.Event.LOGIN_WITH_BIOMETRY_ATTEMPT, null)
                // The protected endpoint is used only for stay-signed-in, non-Google logins.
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
            // Server rejections arrive as FHResponse.Error on the success path, so errors are
            // handled in two places and loading is cleared in both.
            DisposableUtils.addTo(
                ApiCall.observeOnMain(cryptoOptionalCall)
                    .doOnError { loading.value = false }
                    .subscribeBy(
                        onError = { postThrowableError(it) },
                        onSuccess = { response ->
                            loading.value = false
                            if (response is FHResponse.Error) {
                                postResponseError(response)
                            } else {
                                // staySignedIn is passed as isDefaultLogin.
                                updateBiometryConfig(localCompany.shortname, username, staySignedIn, true)
                            }
                        }
                    ),
                disposables
            )
        } else {
            errorEvent.value = EmptyFieldsState(!isUsernameNotEmpty, !isPasswordNotEmpty)
        }
    }

    fun handleLoginError(error: LoginError, otpError: Boolean, staySignedIn: Boolean) {
        // Either the caller's flag or the server code alone is enough to ask for an OTP.
        if (otpError || "otp_code_required" == error.code) {
            errorEvent.value = OtpRequiredState(error.maskedNumber, staySignedIn)
        } else {
            // -1 is passed as the code because LoginError carries no numeric code here.
            errorEvent.value = ErrorMessageState(error.detail, -1)
        }
    }

    /**
     * Disposing the bag stops all pending requests, so no callback touches LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() = disposables.dispose()

    fun fetchCompanyData(shortname: String) {
        // The step is set before validation, so even an empty shortname leaves the flow at
        // COMPANY_FETCH.
        this.step = Step.COMPANY_FETCH
        if (shortname.isEmpty()) {
            errorEvent.value = EmptyShortnameState()
            return
        }
        loading.value = true
        DisposableUtils.addTo(
            ApiCall.observeOnMain(loginRepository.fetchCompanyData(shortname))
                .doOnError { loading.value = false }
                .subscribeBy(
                    onError = { postThrowableError(it) },
                    onSuccess = { response ->
                        loading.value = false
                        if (response is FHResponse.Error) {
                            postResponseError(response)
                        } else {
                            // The shortname is kept only after a non-error response.
                            this.shortname = shortname
                        }
                    }
                ),
            disposables
        )
    }

    fun loginWithSSO(token: String) {
        val localCompany = company() ?: return
        // SSO needs both settings and a provider; if either is missing, nothing happens and no
        // error is shown.
        val ssoSettings = localCompany.ssoSettings ?: return
        val ssoProvider = ssoSettings.ssoProvider ?: return
        step = Step.GOOGLE_LOGIN
        loading.value = true
        DisposableUtils.addTo(
            ApiCall.observeOnMain(loginRepository.loginWithSSO(localCompany.shortname, ssoProvider, token))
                .doOnError { loading.value = false }
                .subscribeBy(
                    onError = { postThrowableError(it) },
                    onSuccess = { response ->
                        loading.value = false
                        if (response is FHResponse.Error) postResponseError(response)
                    }
                ),
            disposables
        )
    }

    fun onWebAuthSuccess(token: String) {
        val cookies = userRepository.cookies?.toMutableList() ?: ArrayList()
        // Any existing session cookie is replaced, not duplicated; other cookies are kept.
        cookies.removeIf { cookie -> cookie.startsWith("sessionid") }
        cookies.add("sessionid=$token")
        // The cookie must be stored before the CSRF request so that request carries the new
        // session.
        userRepository.cookies = cookies
        loading.value = true
        val csrfRequest = userRepository.fetchCSRFToken()
            .observeOn(SharedSchedulers.main())
            .subscribeOn(IoSchedulers.IO)
        // Once the CSRF token is stored, the user details are fetched
        DisposableUtils.addTo(
            csrfRequest.doOnComplete(UserDetailsFetchTask(this)).subscribe(),
            disposables
        )
    }

    fun resetPassword(
        username: String,
        password: String,
        passwordChangeToken: String,
        isGoogleSignIn: Boolean,
        loginWithBiometry: Boolean,
        biometryPromptCallback: (BiometricPrompt.CryptoObject?) -> Unit?
    ) {
        val localCompany = company() ?: return
        // The step is set before the password check, so a rejected password still moves to
        // RESET_PASSWORD.
        step = Step.RESET_PASSWORD
        if (PASSWORD_REGEX.matches(password).not()) {
            // Password rules go to passwordErrorEvent, not errorEvent, and no request is sent.
            passwordErrorEvent.value = InvalidPasswordState()
            return
        }
        loading.value = true
        DisposableUtils.addTo(
            ApiCall.observeOnMain(
                loginRepository.resetPassword(
                    localCompany.shortname,
                    username,
                    password,
                    passwordChangeToken,
                    loginWithBiometry,
                    isGoogleSignIn,
                    biometryPromptCallback
                )
            ).doOnError { loading.value = false }
                .subscribeBy(
                    onError = { postThrowableError(it) },
                    onSuccess = { response ->
                        loading.value = false
                        if (response is FHResponse.Error) {
                            postResponseError(response)
                        } else {
                            // isGoogleSignIn is passed as isDefaultLogin.
                            updateBiometryConfig(localCompany.shortname, username, isGoogleSignIn, true)
                        }
                    }
                ),
            disposables
        )
    }

    fun restoreLoginFormDefaults(
        callback: (BiometricPrompt.CryptoObject?) -> Unit?
    ) {
        val localCompany = company() ?: return
        this.step = Step.COMPANY_FETCH
        val shortname = localCompany.shortname

        // Errors are ignored here, and loading is only cleared, never set.
        DisposableUtils.addTo(
            ApiCall.observeOnMain(
                loginRepository.fetchCachedCompanyCredentials(shortname, true, true, callback)
            ).subscribeBy(
                onError = { },
                onSuccess = { loading.value = false }
            ),
            disposables
        )
    }

    fun submitForgotCredentials(email: String) {
        // Invalid input is tracked with a reason and leaves step unchanged.
        if (email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
                .not()
        ) {
            analytics.trackEvent(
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
        DisposableUtils.addTo(
            ApiCall.observeOnMain(loginRepository.submitForgotCredentials(email))
                .doOnError { loading.value = false }
                .subscribeBy(
                    onError = { postThrowableError(it) },
                    onSuccess = { response ->
                        loading.value = false
                        if (response is FHResponse.Error) postResponseError(response)
                    }
                ),
            disposables
        )
    }

    fun submitForgotPassword(shortname: String, username: String) {
        step = Step.FORGOT_PASSWORD
        loading.value = true
        DisposableUtils.addTo(
            ApiCall.observeOnMain(loginRepository.submitForgotPassword(shortname, username))
                .doOnError { loading.value = false }
                .subscribeBy(
                    onError = { postThrowableError(it) },
                    onSuccess = { response ->
                        loading.value = false
                        if (response is FHResponse.Error) postResponseError(response)
                    }
                ),
            disposables
        )
    }
}
