/*
 * Keeps the signed-in user's session on the device and the calls that change it. logInUser writes
 * the user, cookies and company to SharedPreferencesManager and then emits Logged.IN. logout
 * unregisters the notification token, calls the server, clears the stored data and emits
 * Logged.OUT. The getters hold no cached fields: each access reads shared preferences again, so
 * every value reflects the last save. The user counts as logged in only while both a logged-in
 * company and the auth cookies are stored.
 */
package com.cynoza.data.user

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.EnvironmentType
import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.SharedPreferencesManager
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.model.Company
import com.cynoza.data.model.asDataModel
import com.cynoza.network.ApiService
import com.cynoza.network.model.CompanyResponse
import com.cynoza.network.model.DeviceToken
import com.cynoza.network.model.DeviceTokenRequest
import com.cynoza.network.model.DeviceTokenResponse
import com.cynoza.network.model.LoginResponse
import com.cynoza.network.model.LoginResponseBody
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.Headers
import retrofit2.Response
import unnamed.AnalyticsTracker

class UserRepository(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val environmentManager: EnvironmentManager,
    private val apiService: ApiService,
    private val cardReaderRepository: CardReaderRepository,
    private val localeManager: AppLocaleManager,
    private val analytics: AnalyticsTracker
) {
    /**
     * Read from preferences on every access; null before the first login and after logout clears
     * USER_INFO_PREFS_NAME.
     */
    private val user: LoginResponse?
        get() = sharedPreferencesManager.getObject(USER_INFO_PREFS_NAME, USER_KEY, LoginResponse::class.java)

    /**
     * A PublishSubject replays nothing, so a new subscriber only sees later IN/OUT changes; the
     * current state has to come from isUserLoggedIn.
     */
    private val loginSubject = PublishSubject.create<Logged>()
    val loginStatusObservable: Observable<Logged> = loginSubject

    /**
     * Empty when no logged-in company is stored, so the "admin" substring checks below are then
     * false.
     */
    private val companyShortname: String
        get() = loggedInCompany?.shortname ?: ""

    /**
     * Stores everything before emitting Logged.IN, so subscribers that read the repository see the
     * new user. A null company keeps any previously stored logged-in company.
     */
    fun logInUser(user: LoginResponse, company: Company?, headers: Headers?) {
        sharedPreferencesManager.saveObject(USER_INFO_PREFS_NAME, USER_KEY, user)
        localeManager.setLanguage(user.language)

        // The stored cookie list is replaced as a whole; without a set-cookie header the old
        // cookies stay.
        headers?.toMultimap()?.get("set-cookie")?.let {
            setCookies(it)
        }
        company?.let {
            sharedPreferencesManager.saveObject(USER_INFO_PREFS_NAME, LOGGED_IN_COMPANY_KEY, company)
        }

        analytics.setUserName(user.id)
        // At login the logged-in and current company are reported as the same shortname.
        analytics.setUserShortnames(company?.shortname, company?.shortname)

        cardReaderRepository.login()

        FirebaseCrashlytics.getInstance().log("Logging in: ${user.username} [${user.id}]")
        FirebaseCrashlytics.getInstance().log("Company: ${company?.shortname}")
        // Cookie values are session credentials, so they are left out of the log.
        FirebaseCrashlytics.getInstance().log("Login headers: \n${headers?.newBuilder()?.removeAll("set-cookie")?.build()}")

        loginSubject.onNext(Logged.IN)
    }

    /**
     * With no logged-in company the result is false, and if cookies still exist that mismatch is
     * reported unless silent is true. With a company, the result depends only on whether the
     * cookie entry exists.
     */
    fun isUserLoggedIn(silent: Boolean = false): Boolean {
        loggedInCompany ?: run {
            if (!silent && sharedPreferencesManager.contains(
                    AUTH_COOKIES_KEY, AUTH_COOKIES_KEY
                )
            ) {
                analytics.recordException(
                    Throwable(
                        "Company not found when user should be logged in.",
                        // Only the cookie names are reported; their values are session credentials.
                        Throwable("Cookies: ${cookies?.joinToString(";") { it.substringBefore("=") } ?: ""}")
                    )
                )
            }
            return false
        }
        return sharedPreferencesManager.contains(AUTH_COOKIES_KEY, AUTH_COOKIES_KEY)
    }

    /**
     * A substring match, so a shortname such as "admin-eu" also counts as admin.
     */
    fun isAdmin(): Boolean = isUserLoggedIn() && companyShortname.contains(ADMIN_COMPANY_SHORTNAME)

    // Outside of production every logged-in user can see the admin settings; in production only
    // a company whose shortname contains the admin shortname can.
    val canSeeAdminSettings: Boolean
        get() = isUserLoggedIn() && (environmentManager.getEnvironmentType() != EnvironmentType.PRODUCTION ||
            companyShortname.contains(ADMIN_COMPANY_SHORTNAME))

    /**
     * The token is unregistered first because unregisterAppToken needs the logged-in company,
     * which the cleanup below deletes. Both network steps swallow their errors, so a failed
     * request does not stop the local logout.
     */
    fun logout(): Completable {
        return Completable.fromCallable {
            // Unregister the stored notification token before logging out
            getNotificationTokenObject()?.pk?.let { tokenPk ->
                unregisterAppToken(tokenPk)
                    .doOnSuccess { removeNotificationTokenObject() }
                    .ignoreElement()
                    .onErrorComplete()
                    .blockingAwait()
            }

            // The server logout result is discarded; only completion matters here.
            apiService.logout()
                .ignoreElement()
                .onErrorComplete()
                .blockingAwait()
        }.observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnEvent {
                // doOnEvent runs on completion and on error, so local state is cleared in both
                // cases. AUTH_COOKIES_KEY has the same value as COOKIES_PREFS_NAME, so this clears
                // the cookie store.
                sharedPreferencesManager.removeAll(AUTH_COOKIES_KEY)
                sharedPreferencesManager.removeAll(USER_INFO_PREFS_NAME)
                sharedPreferencesManager.removeAll(WEBVIEW_PREFS_NAME)

                cardReaderRepository.logout()

                analytics.setUserShortnames(null, null)
                analytics.setUserName(null)

                localeManager.setDefaultLanguage()
                // Emitted last, after all stored session data is gone.
                loginSubject.onNext(Logged.OUT)
            }
    }

    /**
     * map runs for any Response, including HTTP error codes, so those complete normally; only
     * transport failures make the Completable fail.
     */
    fun fetchCSRFToken(): Completable {
        return apiService.fetchCSRFToken()
            .map { response ->
                response.headers().toMultimap()["set-cookie"]?.let { cookies ->
                    setCookies(cookies)
                }
                Unit
            }
            .ignoreElement()
    }

    /**
     * doOnSuccess runs before map, so a successful response without a user makes the Single fail with the
     * RuntimeException instead of producing an FHResponse. Otherwise the user is stored and logged
     * in with the given company. Passing null headers leaves the stored cookies as they are.
     */
    fun fetchAndSaveUserDetails(company: Company): Single<FHResponse<LoginResponseBody>> {
        return apiService.fetchUserDetails(company.shortname)
            .doOnSuccess {
                val user = it.body()?.user
                if (user != null) {
                    logInUser(user, company, null)
                } else if (it.isSuccessful) {
                    throw RuntimeException("User details are null")
                }
            }
            .map {
                if (it.isSuccessful) {
                    FHResponse.Success(it.body())
                } else {
                    // The error body is read once into a string because a response body can only
                    // be consumed once; the same text is then parsed twice below.
                    val errorMessage = it.errorBody()?.string()

                    FHResponse.Error(
                        it.code(),
                        try {
                            errorMessage?.let { json ->
                                GsonBuilder().create().fromJson(json, LoginResponseBody::class.java)
                            }
                        } catch (exception: Exception) {
                            // Prevents the app from crashing when failing to parse the error body.
                            null
                        },
                        try {
                            val errorBody = errorMessage?.let { json ->
                                GsonBuilder().create().fromJson(json, ErrorBody::class.java)
                            }

                            val generalError = errorBody?.error
                            val allErrors = errorBody?.errors?.get("all")

                            // Combines the error arrays of every field in `errors` into one array.
                            val nestedErrors = errorBody?.errors?.values?.takeIf { it.isNotEmpty() }?.reduce { accumulator, currentArray ->
                                accumulator + currentArray
                            }

                            // The "all" array is preferred; if it is missing or empty, the combined field errors are used.
                            val allErrorsIfNotEmpty = allErrors?.takeIf { it.isNotEmpty() } ?: nestedErrors

                            // Use the general error `error` if it isn't empty. If it is, we use the errors, joined by
                            // line breaks when there are several.
                            if (!generalError.isNullOrEmpty()) generalError
                            else if (allErrorsIfNotEmpty.isNullOrEmpty()) null
                            else if (allErrorsIfNotEmpty.size > 1) allErrorsIfNotEmpty.joinToString("\n", transform = { error -> error })
                            else allErrorsIfNotEmpty.first()
                        } catch (exception: Exception) {
                            // Prevents the app from crashing when failing to parse the error body.
                            null
                        }
                    )
                }
            }
    }

    /**
     * Saves the object as given, including null.
     */
    private fun saveNotificationTokenObject(deviceTokenObject: DeviceToken?) {
        sharedPreferencesManager.saveObject(USER_INFO_PREFS_NAME, NOTIFICATION_TOKEN_KEY, deviceTokenObject)
    }

    fun getNotificationTokenObject(): DeviceToken? {
        return sharedPreferencesManager.getObject(USER_INFO_PREFS_NAME, NOTIFICATION_TOKEN_KEY, DeviceToken::class.java)
    }

    private fun removeNotificationTokenObject() {
        sharedPreferencesManager.remove(USER_INFO_PREFS_NAME, NOTIFICATION_TOKEN_KEY)
    }

    /**
     * Uses silent mode so that a missing company is not reported as an exception. When no user is
     * logged in, nothing is sent. Failures of either request are swallowed, so the Completable
     * completes either way.
     */
    fun reRegisterAppTokenIfUserLoggedIn(deviceTokenRequest: DeviceTokenRequest): Completable {
        // Unregisters the stored notification token, if any, and registers the given one
        // for the logged-in user.
        return Completable.fromCallable {
            if (isUserLoggedIn(true)) {
                getNotificationTokenObject()?.pk?.let { tokenPk ->
                    unregisterAppToken(tokenPk)
                        .doOnSuccess { removeNotificationTokenObject() }
                        .ignoreElement()
                        .onErrorComplete()
                        .blockingAwait()
                }

                // On success the returned token is stored again here, after registerAppToken's map
                // has already stored it.
                registerAppToken(deviceTokenRequest)
                    .doOnSuccess { saveNotificationTokenObject(it.deviceToken) }
                    .ignoreElement()
                    .onErrorComplete()
                    .blockingAwait()
            }
        }
    }

    private fun registerAppToken(deviceTokenRequest: DeviceTokenRequest): Single<DeviceTokenResponse> {
        // Without a logged-in company the request is not sent and the Single fails with
        // NullPointerException; the callers in this class swallow it through onErrorComplete.
        val shortname = loggedInCompany?.shortname ?: return Single.error(NullPointerException())
        return apiService.registerAppToken(shortname, username, deviceTokenRequest)
            .map {
                if (it.isSuccessful) {
                    // Only a successful response with a body updates the stored token.
                    it.body()?.let { body -> saveNotificationTokenObject(body.deviceToken) }
                }
                return@map it.body()
            }
    }

    private fun unregisterAppToken(tokenPk: Long): Single<Response<DeviceTokenResponse>> {
        // Same company guard as registerAppToken; the request is identified by company shortname,
        // username and the token's pk.
        val shortname = loggedInCompany?.shortname ?: return Single.error(NullPointerException())
        return apiService.unregisterAppToken(shortname, username, tokenPk)
    }

    /**
     * Entries are joined unchanged: ["a=1; Path=/", "b=2"] becomes "a=1; Path=/;b=2". Empty when
     * no cookies are stored.
     */
    val cookiesAsString: String
        get() = cookies?.joinToString(";") ?: ""

    /**
     * Read back as an ArrayList from the same store that setCookies writes; the cast to
     * List<String> is unchecked.
     */
    val cookies: List<String>?
        get() = sharedPreferencesManager.getObject(COOKIES_PREFS_NAME, AUTH_COOKIES_KEY, ArrayList::class.java) as List<String>?

    fun setCookies(cookies: List<String>) {
        sharedPreferencesManager.saveObject(COOKIES_PREFS_NAME, AUTH_COOKIES_KEY, cookies)
    }

    /**
     * Takes the first cookie containing "csrftoken=" and cuts after its first "=" up to the first
     * ";": "csrftoken=abc; Path=/" gives "abc".
     */
    fun getCSRFToken(): String? =
        cookies?.firstOrNull { it.contains("csrftoken=") }?.substringAfter("=")?.substringBefore(";")

    /**
     * Any parse or save failure is only recorded, and nothing after the failing step runs.
     */
    fun saveCurrentCompany(companyJson: String) {
        try {
            sharedPreferencesManager.gson.fromJson(companyJson, CompanyResponse::class.java).asDataModel()
                .let {
                    // Also fires when no current company was stored before, since null never
                    // equals the new shortname.
                    if (it.shortname != currentCompany?.shortname) {
                        analytics.logEvent(Analytics.Event.SHORTNAME_SWITCHED, Bundle().apply {
                            putString("shortname", it.shortname)
                        })
                    }

                    // Only the company matching the logged-in one overwrites the stored logged-in
                    // company; switching to a different company leaves it unchanged.
                    if (it.shortname == companyShortname) {
                        // Keep the stored logged-in company in sync with the saved company.
                        sharedPreferencesManager.saveObject(USER_INFO_PREFS_NAME, LOGGED_IN_COMPANY_KEY, it)
                    }

                    val loggedInCompanyShortname = loggedInCompany?.shortname
                    analytics.setUserShortnames(loggedInCompanyShortname, it.shortname)
                    sharedPreferencesManager.saveObject(USER_INFO_PREFS_NAME, CURRENT_COMPANY_KEY, it)

                    // Checked after the save, so isStripeNfcPaymentFeatureEnabled reads the new
                    // current company.
                    if (!isStripeNfcPaymentFeatureEnabled) {
                        // If the current company no longer has NFC enabled, make sure we disable NFC
                        cardReaderRepository.saveNfcEnabledState(false)
                    }
                }
        } catch (e: Exception) {
            analytics.recordException(e)
        }
    }

    fun getDashboardUrl(): String {
        // Built with an empty shortname when no company is logged in.
        return environmentManager.getCurrentEnvironment().getDashboardUrl(companyShortname)
    }

    fun getLastUrl(): String? {
        return sharedPreferencesManager.getString(WEBVIEW_PREFS_NAME, LAST_URL_KEY)
    }

    fun setLastUrl(value: String?) {
        // Saves only when a value is given and a user is stored; in every other case any stored
        // URL is removed.
        value?.takeIf { user != null }?.let {
            sharedPreferencesManager.save(WEBVIEW_PREFS_NAME, LAST_URL_KEY, value)
        } ?: run {
            sharedPreferencesManager.remove(WEBVIEW_PREFS_NAME, LAST_URL_KEY)
        }
    }

    fun saveSonarKey(sonarKey: String?) {
        // A null key removes the stored one instead of saving null.
        sonarKey?.let {
            sharedPreferencesManager.save(SONAR_PREFS_NAME, SONAR_KEY, it)
        } ?: run {
            sharedPreferencesManager.remove(SONAR_PREFS_NAME, SONAR_KEY)
        }
    }

    fun getSonarKey(): String? {
        return sharedPreferencesManager.getString(SONAR_PREFS_NAME, SONAR_KEY)
    }

    val loggedInCompany: Company?
        get() = sharedPreferencesManager.getObject(USER_INFO_PREFS_NAME, LOGGED_IN_COMPANY_KEY, Company::class.java)

    val currentCompany: Company?
        get() = sharedPreferencesManager.getObject(USER_INFO_PREFS_NAME, CURRENT_COMPANY_KEY, Company::class.java)

    /**
     * Falls back to the locale manager's default when no user or language is stored.
     */
    val preferredLanguage: String
        get() = user?.language ?: localeManager.getDefaultLanguage()

    /**
     * Usually called at startup, so the app language matches the stored user, or the default when
     * there is none.
     */
    fun initLanguage() {
        user?.language?.let {
            localeManager.setLanguage(it)
        } ?: run {
            localeManager.setDefaultLanguage()
        }
    }

    fun getUserId(): String? = user?.id

    /**
     * Example: logged-in "acme", user id 42 and current "shop" gives "acme-42-shop-check_in_db"; a
     * missing user id or current company appears as the text "null".
     */
    val userCheckInDatabaseName: String
        get() = companyShortname + "-" + user?.id + "-" + currentCompany?.shortname + "-check_in_db"

    val userPictureUrl: String
        get() = user?.profilePictureURL ?: ""

    val userFullName: String
        get() = user?.name ?: ""

    val username: String
        get() = user?.username ?: ""

    /**
     * Null flags count as false, so both the user and the current company must explicitly allow
     * check-in.
     */
    val isQrCodeEnabled: Boolean
        get() = user?.canUseCheckIn == true && currentCompany?.checkInEnabled == true

    // True if NFC payments are enabled in remote config and the current company's processor
    // country is one of the allowed countries
    val isStripeNfcPaymentFeatureEnabled: Boolean
        get() {
            // When the remote switch is off, the country list is not read.
            val nfcIsEnabledForPlatform =
                FirebaseRemoteConfig.getInstance(analytics.app).getBoolean("stripe_nfc_payment")
            if (!nfcIsEnabledForPlatform) return false
            // Example: "us,gb" becomes ["US","GB"], and a processor country "Us" matches as "US".
            // An empty value gives an empty list, so the result is false.
            val allowedCountries =
                FirebaseRemoteConfig.getInstance(analytics.app).getString("stripe_nfc_payment_allowed_countries")
                    .takeIf { it.isNotEmpty() }?.split(",")?.map { it.uppercase() } ?: listOf()
            // A null processor country is never in the list, so the result is false.
            val companyProcessorCountry = currentCompany?.processorCountry?.uppercase()
            val nfcIsEnabledForCountry = allowedCountries.contains(companyProcessorCountry)

            return nfcIsEnabledForCountry
        }

    /**
     * The values emitted by loginStatusObservable: IN at the end of logInUser and OUT at the end
     * of logout.
     */
    enum class Logged {
        IN, OUT
    }

    companion object {
        /**
         * AUTH_COOKIES_KEY and COOKIES_PREFS_NAME share one value, so the cookie list lives in its
         * own preferences store under a key with the same name.
         */
        const val AUTH_COOKIES_KEY = "authCookies"
        const val COOKIES_PREFS_NAME = "authCookies"
        const val LOGGED_IN_COMPANY_KEY = "company"
        const val CURRENT_COMPANY_KEY = "currentCompany"
        const val USER_KEY = "user"
        const val NOTIFICATION_TOKEN_KEY = "notificationToken"
        const val USER_INFO_PREFS_NAME = "userInfo"
        const val LAST_URL_KEY = "lastUrl"
        const val WEBVIEW_PREFS_NAME = "webview"
        const val SONAR_PREFS_NAME = "sonar"
        const val SONAR_KEY = "sonarKey"

        /**
         * Matched as a substring of the company shortname by isAdmin and canSeeAdminSettings.
         */
        const val ADMIN_COMPANY_SHORTNAME = "admin"
    }
}
