/*
 * Hosts the logged-in web app in a WebView and connects native features to it: QR scanning, card
 * payments, check-in, bookings, notifications and app links. On create, a logged-out user is sent
 * to the login screen through an activity-result launcher; otherwise setUpContent builds the view
 * binding by hand, configures the WebView and cookies, attaches the JavaScript bridge and starts
 * observing the view model and bridge events. Native results reach the page through
 * sendNativeEvent, which evaluates a JSON call to window.FH.nativeEvent. URLs pushed into
 * urlSubject are debounced and logged as analytics transitions with variable path parts masked.
 * tearDownWebView and unobserveViewModel undo what setUpContent attached, and onDestroy calls
 * both.
 */
package com.cynoza.webview.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings

import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.cardreader.payment.ui.PaymentFragment
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.codescanner.ui.QrCodeScannerFragment
import com.cynoza.data.applinks.ApplicationLink
import com.cynoza.data.applinks.isAppLinkIntent
import com.cynoza.data.consumable.ConsumableString
import com.cynoza.data.user.LocalisationContextProvider
import com.cynoza.extensions.notificationIntent
import com.cynoza.extensions.notificationType
import com.cynoza.extensions.notificationUrl
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.cynoza.webview.R
import com.cynoza.webview.viewmodel.NativeWebBridge
import com.cynoza.webview.viewmodel.WebContainerViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView


import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActivityWebviewBinding
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.hide
import unnamed.show
import unnamed.setupWindowInsets
import unnamed.ViewUtils
import unnamed.AppLinkClickListener
import unnamed.CardReaderViewModel2
import unnamed.BiometricMessageBus
import unnamed.AnalyticsTracker
import unnamed.CardReaderEventListener
import unnamed.LifecycleAwareActivity
import unnamed.LockStateListener
import unnamed.CheckInCallback
import unnamed.DialogClickListener
import unnamed.AnalyticsTracker2
import unnamed.SettingsIntentFactory
import com.cynoza.service.NotificationConnectionManager
import unnamed.PaymentStateListener
import unnamed.TicketPrinterRouter
import unnamed.QrScannerCallback
import unnamed.BiometricListener
import unnamed.UrlPatterns
import unnamed.ViewNoConnectionBinding
import unnamed.WebContainerCallback
import unnamed.WebContainerClickListener
import unnamed.WebContainerRunnable
import unnamed.WebContainerViewClient
import unnamed.WebDownloadListener2
import unnamed.WebViewListener

/**
 * Implements the scanner, check-in, payment and web-view callback interfaces, so fragments, the
 * view model's controller and CheckInActivity can call back into this activity once they hold a
 * reference to it.
 */
class WebContainerActivity : AppCompatActivity(), QrScannerCallback, CheckInCallback, PaymentStateListener,
    WebViewListener, LifecycleAwareActivity {
    /**
     * Assigned only in setUpContent, so it stays uninitialised while the user is logged out.
     * onKeyDown, onResume and tearDownWebView check isInitialized first; getWebView,
     * closeQrScanner, sendNativeEvent and refreshMenu assume it already exists.
     */
    lateinit var binding: ActivityWebviewBinding
    val headers = mutableMapOf(Pair("X-FH-Native", "Android:1.20.1"))
    private val webContainerViewModel: WebContainerViewModel by viewModel()
    /**
     * Renaming the JVM getter to viewModel avoids a signature clash with the explicit getViewModel
     * function below, which the default getter name would produce; webView does the same for
     * getWebView.
     */
    @get:JvmName("viewModel")
    val viewModel: WebContainerViewModel get() = webContainerViewModel
    @get:JvmName("webView")
    val webView: WebView get() = binding.webView
    /** The web view a print job's HTML is laid out in, off screen. */
    private val printWebView by lazy { WebView(this) }
    /** The context print jobs run in: the one the activity was given, before localisation. */
    val printContext: Context? get() = originalBaseContext
    /**
     * Resolved lazily by Koin on first access. onPause, onResume and onDestroy cast it to
     * CardReaderViewModel2, so a different bound implementation would make those calls throw
     * ClassCastException.
     */
    private val cardReaderViewModel: CardReaderEventListener by inject()
    private val biometricListener: BiometricListener by inject()
    private val localisationProvider: LocalisationContextProvider by inject()
    val analytics: AnalyticsTracker2 by inject()
    val analyticsTracker: AnalyticsTracker by inject()
    val appRouter: SettingsIntentFactory by inject()
    private val nativeWebBridge: NativeWebBridge by inject()
    val ticketPrinterRouter: TicketPrinterRouter by inject()
    /**
     * Created on first access with this activity as its callback, so onCodeScanned and the
     * permission alert are delivered here. The isAdded and isResumed checks in closeQrScanner and
     * onKeyDown also create it if it does not exist yet.
     */
    val qrCodeScannerFragment by lazy {
        QrCodeScannerFragment().apply { callback = this@WebContainerActivity }
    }
    val notificationService: NotificationConnectionManager by inject()

    /**
     * trackerObserver subscribes while the activity is being constructed, so every URL emitted
     * after that point goes through the analytics pipeline below.
     */
    val urlSubject = PublishSubject.create<String>()
    var pendingItems: List<String>? = null
    var paymentFragment: PaymentFragment? = null
    /**
     * Non-null only between onPause and the next onResume or onDestroy, each of which disposes it
     * and sets it back to null.
     */
    private var pauseSubscription: Disposable? = null
    private var observersDisposable: Disposable? = null
    /**
     * Holds the five-second timer started by notifyEmvPaymentCompleted; it is disposed before a
     * new timer starts and again in onDestroy.
     */
    var paymentDisposable: Disposable? = null

    /**
     * Set in attachBaseContext before the localised configuration is applied, so printContext
     * exposes the unlocalised context.
     */
    var originalBaseContext: Context? = null

    // Tracks dashboard URL transitions, debounced by one second
    private val trackerObserver = run {
        val unit = TimeUnit.SECONDS
        val scheduler = Schedulers.computation()
        // debounce emits only the last URL after one second with no new value. Three redirects
        // arriving within half a second therefore log a single event for the final URL. The
        // computation scheduler means logEvent runs off the main thread.
        val filtered = urlSubject.debounce(1L, unit, scheduler).filter { _: String -> true }
        filtered.subscribeBy(onNext = { url: String ->
            val uri = Uri.parse(url)
            var screen = uri.getQueryParameter("overlay") ?: uri.path?.substring(1)?.removeSuffix("/")
            if (screen != null && screen.startsWith("/")) {
                // An overlay value keeps its own leading slash, so it is stripped here once;
                // "/settings" becomes "settings".
                screen = screen.substring(1)
            }
            // Replace variable parts of the path with placeholders
            val pattern = screen
                ?.let { UrlPatterns.idPattern.replace(it, "{id}") }
                ?.let { UrlPatterns.datePattern.replace(it, "{date}") }
                ?.let { UrlPatterns.dateSegmentPattern.replace(it, "/{date}/") }
                ?.let { UrlPatterns.alternateDateSegmentPattern.replace(it, "/{date}/") }
                ?.let { UrlPatterns.userSegmentPattern.replace(it, "/users/{user}/") }
                ?.let { UrlPatterns.idSegmentPattern.replace(it, "/{id}/") }
            val bundle = Bundle()
            if (pattern != null) {
                // The value is capped at 100 characters. When no screen can be derived, the event
                // is still logged with an empty bundle.
                bundle.putString("url", pattern.take(100))
            }
            logEvent(Analytics.Event.DASHBOARD_URL_TRANSITION, bundle)
        })
    }
    /**
     * registerForActivityResult must run before the activity reaches STARTED, and field
     * initialisers guarantee that. openLoginActivity uses loginLauncher, and setUpContent uses
     * permissionLauncher.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WebContainerCallback(this, 1)::onActivityResult)
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), WebContainerCallback(this, 2)::onActivityResult)
    /**
     * These instances are kept in fields because removeObserver in unobserveViewModel must receive
     * the same objects that setUpContent passed to observeForever.
     */
    private val stateObserver = WebContainerEventObserver(this, 0)
    private val bridgeObserver  = WebContainerEventObserver(this, 1)

    /**
     * Clears the references that setUpContent gave to CheckInActivity and the view model's
     * controller. When the binding exists, it also blanks the page, replaces both clients and
     * removes the "fhdroid" interface, so the WebView no longer calls into this activity. The
     * binding is missing if the user never logged in.
     */
    fun tearDownWebView() {
        CheckInActivity.callback = null
        getViewModel().controller.listener = null
        if (::binding.isInitialized) {
            binding.bottomNavigationView.hide()
            val webView = getWebView()
            webView.loadUrl("about:blank")
            webView.webChromeClient = null
            webView.webViewClient = WebViewClient()
            webView.removeJavascriptInterface("fhdroid")
        }
    }

    override fun showCameraPermissionDeniedAlert() {
        val dialog = AlertDialog.Builder(this).apply {
            setMessage(R.string.camera_permissions_denied_alert_body)
            setNegativeButton(R.string.cancel, DialogClickListener(11))
            // Settings opens this app's page in the system settings, where the camera can be allowed.
            setPositiveButton(R.string.settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
        }
        dialog.show()
    }

    /**
     * Runs before onCreate. The stored context is the one passed in, and the activity itself runs
     * on a copy built from the localisation configuration. A null newBase is passed on to super as
     * null.
     */
    override fun attachBaseContext(newBase: Context?) {
        originalBaseContext = newBase
        super.attachBaseContext(newBase?.createConfigurationContext(localisationProvider.localisationConfig()))
    }

    override fun openScanner() {
        logScreenView(Analytics.Screen.QR_SCANNER)
    }

    /**
     * Forwards to BiometricLockBinding with the given lock and activity; detachBiometric makes the
     * matching unsubscribe call.
     */
    override fun attachBiometric(biometricLock: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.subscribe(biometricLock, activity)
    }

    override fun onCodeScanned(code: String) {
        logEvent(Analytics.Event.QR_SCAN, null)

        // Notify the webview that a QR code has been scanned
        sendNativeEvent("cynoza.native.scanning.scannedCode", mapOf("code" to code))
    }

    override fun detachBiometric(biometricLock: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.unsubscribe(biometricLock, activity)
    }

    /**
     * Returns early when the scanner fragment is not attached, so no stopped event is sent then.
     * popBackStack is skipped after state has been saved because popping at that point throws
     * IllegalStateException. In that case the camera and blocking views are still hidden and the
     * page is still told scanning stopped. Resetting the orientation removes any fixed orientation
     * applied while scanning.
     */
    fun closeQrScanner() {
        if (!qrCodeScannerFragment.isAdded) {
            return
        }
        binding.cameraView.hide()
        binding.blockingView.hide()
        binding.blockingView.alpha = 0.0f
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }

        // Notify the webview that the QR scanner is not running anymore
        sendNativeEvent("cynoza.native.scanning.stopped", null)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun getViewModel(): WebContainerViewModel {
        return webContainerViewModel
    }

    /** The web view print jobs are laid out in. */
    fun currentWebView(): WebView = printWebView


    /**
     * enableEdgeToEdge is called before super.onCreate.
     */
    override fun onCreate(bundle: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(bundle)

        // Check if activity started from notification click
        if (intent?.notificationIntent == true) {
            trackNotificationOpened(intent)

            // The notification URL is stored on the view model as pendingUrl and is not loaded
            // here. It is kept only when the user is logged in and the URL is non-empty.
            if (getViewModel().isLoggedIn()) {
                with(webContainerViewModel) {
                    val url = intent?.notificationUrl
                    // Make sure url is not null or empty
                    if (url != null && url.isNotEmpty()) {
                        pendingUrl = ConsumableString(url)
                    }
                }
            }
        }

        // App links are handled only for a logged-in user. Otherwise the login screen opens with
        // the original intent, and openLoginActivity copies its data and extras across.
        if (getViewModel().isLoggedIn()) {
            setUpContent(false)

            if (intent?.isAppLinkIntent() == true) {
                intent.data?.let {
                    handleAppLink(it, intent)
                }
            }
        } else {
            openLoginActivity(intent)
        }
    }

    /**
     * Teardown runs before super.onDestroy: first the WebView and static references, then the
     * observers, the paused card-reader subscription, the payment timer and the snackbar observer.
     */
    override fun onDestroy() {
        tearDownWebView()
        unobserveViewModel()
        pauseSubscription?.dispose()
        pauseSubscription = null
        paymentDisposable?.dispose()
        paymentDisposable = null
        (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.removeObservers(this)

        super.onDestroy()
    }


    /**
     * Back is handled in priority order: open fragments, then web history, then the default. With
     * no fragments on the stack and canGoBack true, the WebView goes back one page and the key is
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!::binding.isInitialized) {
            return super.onKeyDown(keyCode, event)
        }
        return if (keyCode == KeyEvent.KEYCODE_BACK && supportFragmentManager.backStackEntryCount > 0) {
            if (qrCodeScannerFragment.isResumed) {
                closeQrScanner()
            } else if (paymentFragment != null && paymentFragment!!.isResumed) {
                // While the payment fragment's pendingCancelable is non-null, back is consumed and
                // nothing is popped, so the payment screen stays open.
                if (paymentFragment != null && paymentFragment!!.viewModel.pendingCancelable == null) {
                    supportFragmentManager.popBackStack()
                    paymentFragment = null
                }
            } else {
                supportFragmentManager.popBackStack()
            }
            true
        } else if (keyCode != KeyEvent.KEYCODE_BACK || !getWebView().canGoBack()) {
            super.onKeyDown(keyCode, event)
        } else {
            getWebView().goBack()
            true
        }
    }

    /**
     * A finishing activity cannot take the intent, so it is started again as a new activity start.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (isFinishing) {
            startActivity(intent)
        } else if (intent.notificationIntent) {
            // Check if activity started from notification click
            trackNotificationOpened(intent)

            val url = intent.notificationUrl
            if (url != null && url.isNotEmpty() && getViewModel().isLoggedIn()) {
                // toHttpUrlOrNull returns null for malformed or non-http(s) URLs, and then nothing
                // is sent.
                val httpUrl = url.toHttpUrlOrNull()
                if (httpUrl != null) {
                    val path = httpUrl.encodedPath
                    val query = httpUrl.encodedQuery
                    val formattedUrl =
                        if (query != null) path + '?'.toString() + query else path
                    val fragment = httpUrl.encodedFragment
                    val formattedFragment =
                        if (fragment != null) formattedUrl + '#'.toString() + fragment else formattedUrl

                    // Navigate the webview to the page, then refresh it after a delay
                    sendNativeEvent(
                        "cynoza.native.navigate",
                        mapOf("url" to formattedFragment)
                    )
                    getWebView().postDelayed(WebContainerRunnable(this, 0), 1000L)
                }
            }
        } else if (intent.isAppLinkIntent()) {
            intent.data?.let {
                handleAppLink(it, intent)
            }
        }
    }


    /**
     * Any earlier pause subscription is disposed before a new one is taken, so at most one
     * disconnectSubject subscription exists. Snackbar observers are removed while paused and added
     * again in onResume.
     */
    override fun onPause() {
        super.onPause()
        pauseSubscription?.dispose()
        pauseSubscription = (cardReaderViewModel as CardReaderViewModel2).disconnectSubject.subscribeBy(onNext = { _: Any? -> })
        (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.removeObservers(this)
    }

    /**
     * The resume work runs only for a logged-in user. The screen view is logged only when the
     * binding exists and the WebView is visible.
     */
    override fun onResume() {
        super.onResume()
        if (getViewModel().isLoggedIn()) {
            if (::binding.isInitialized && getWebView().visibility == View.VISIBLE) {
                logScreenView(Analytics.Screen.MAIN_WEBVIEW)
            }
            pauseSubscription?.dispose()
            pauseSubscription = null
            (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.observe(this) { _: Any? -> }
        }
    }

    fun getWebView(): WebView {
        return binding.webView
    }

    /**
     * Each handled link first logs APPLINK_TRIGGER. A logged-out user is sent to login with the
     * intent, and the early returns hand back openLoginActivity's Unit result. A logged-in user is
     * shown a confirmation dialog after APPLINK_PROMPTED is logged. Excluded links open through
     * ACTION_VIEW, and any other link type is ignored.
     */
    fun handleAppLink(uri: Uri, intent: Intent) {
        when (val link = ApplicationLink.fromURI(uri)) {
            is ApplicationLink.ChangePassword -> {
                trackApplinkEvent(Analytics.Event.APPLINK_TRIGGER, link)
                if (!getViewModel().isLoggedIn()) {
                    return openLoginActivity(intent)
                }
                trackApplinkEvent(Analytics.Event.APPLINK_PROMPTED, link)
                val message = getString(
                        R.string.universal_linking_password_change_body_template,
                        link.username, link.shortname
                )
                val dialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.universal_linking_password_change_title)
                    setMessage(message)
                    setNegativeButton(android.R.string.cancel, null)
                    setPositiveButton(android.R.string.ok, AppLinkClickListener(this@WebContainerActivity, link, intent, 1))
                }
                dialog.show()
            }

            is ApplicationLink.CompanyLogin -> {
                trackApplinkEvent(Analytics.Event.APPLINK_TRIGGER, link)
                // The duplicate check runs only when the link names a user. compareTo returning 0
                // means exact, case-sensitive equality of both shortname and username with the
                // current company and user; a match logs APPLINK_IGNORED and shows no dialog.
                link.username?.let { username ->
                    // Ignore the link if that user is already logged in to that company
                    val shortname = link.shortname
                    val userRepository = getViewModel().userRepository
                    val currentCompany = userRepository.currentCompany
                    if (currentCompany != null) {
                        val companyShortname = currentCompany.shortname
                        if (companyShortname != null && companyShortname.compareTo(shortname) == 0
                                && userRepository.username.compareTo(username) == 0) {
                            return trackApplinkEvent(Analytics.Event.APPLINK_IGNORED, link)
                        }
                    }
                }
                // Need user interaction before sending credentials
                if (!getViewModel().isLoggedIn()) {
                    return openLoginActivity(intent)
                }
                trackApplinkEvent(Analytics.Event.APPLINK_PROMPTED, link)
                val message =
                        getString(R.string.universal_linking_company_login_body_template, link.shortname)
                val dialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.universal_linking_company_login_title)
                    setMessage(message)
                    setNegativeButton(android.R.string.cancel, null)
                    setPositiveButton(android.R.string.ok, AppLinkClickListener(this@WebContainerActivity, link, intent, 0))
                }
                dialog.show()
            }

            is ApplicationLink.Excluded -> startActivity(Intent(Intent.ACTION_VIEW, link.uri))
            else -> {}
        }
    }

    /**
     * onCreate passes false, so the POST_NOTIFICATIONS request happens only when a caller passes
     * true, notifications are disabled and the device runs Android 13 (TIRAMISU) or later.
     */
    fun setUpContent(requestNotificationPermission: Boolean) {
        val systemService = getSystemService("notification") as NotificationManager
        if (!systemService.areNotificationsEnabled() && requestNotificationPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }

        // WebView remote debugging is turned on only when the app's FLAG_DEBUGGABLE bit is set.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        val rootView = layoutInflater.inflate(R.layout.activity_webview, null, false)
        // missingId is updated before each lookup, so when one fails the lambda returns null and
        // the exception below names that id. For example, a missing cameraView leaves missingId at
        // R.id.cameraView. A missing refreshButton inside the no-connection layout throws at once
        // with its own name.
        var missingId = R.id.blockingView
        binding = run inflate@{
            val blockingView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@inflate null
            missingId = R.id.bottomNavigationView
            val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(rootView, missingId)
                ?: return@inflate null
            missingId = R.id.cameraView
            val cameraView = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@inflate null
            missingId = R.id.viewNoConnection
            val viewNoConnection = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@inflate null
            val refreshButtonId = R.id.refreshButton
            val refreshButton = ViewBindings.findChildViewById<AppCompatButton>(viewNoConnection, refreshButtonId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewNoConnection.resources.getResourceName(refreshButtonId)
                )
            val noConnectionBinding = ViewNoConnectionBinding(2, refreshButton, viewNoConnection as LinearLayout)
            missingId = R.id.webView
            val webView = ViewBindings.findChildViewById<WebView>(rootView, missingId) ?: return@inflate null
            missingId = R.id.webViewWrapper
            val webViewWrapper = ViewBindings.findChildViewById<CoordinatorLayout>(rootView, missingId)
                ?: return@inflate null
            ActivityWebviewBinding(
                rootView as ConstraintLayout, blockingView, bottomNavigationView, cameraView,
                noConnectionBinding, webView, webViewWrapper
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        setContentView(binding.root)

        setupWindowInsets(binding.root)

        binding.bottomNavigationView.inflateMenu(R.menu.bottom_menu)
        // The view model is added as a lifecycle observer of this activity before start is called
        // at the end of setUpContent.
        lifecycle.addObserver(getViewModel())

        ViewUtils.setInitialPaddingListener(binding.root) { _: View?, _: WindowInsetsCompat?, _ -> }


        observersDisposable = (biometricListener as BiometricMessageBus).messages.subscribeBy(onNext = { _: Any? -> })
        // observeForever is not bound to the lifecycle, so these observers stay attached until
        // unobserveViewModel removes them.
        getViewModel().events.observeForever(stateObserver)

        nativeWebBridge.events.observeForever(bridgeObserver)

        binding.bottomNavigationView.setOnItemSelectedListener(WebContainerCallback(this, 0))
        binding.blockingView.setOnClickListener(WebContainerClickListener(this, 0))
        (binding.viewNoConnection.refreshButton as AppCompatButton).setOnClickListener(WebContainerClickListener(this, 1))

        // Cleared again in tearDownWebView, so CheckInActivity does not keep a destroyed activity.
        CheckInActivity.callback = this
        binding.bottomNavigationView.show()

        val cookieManager = CookieManager.getInstance()
        // All cookies are cleared each time setUpContent runs, so the page starts without stored
        // cookies. Third-party cookies are allowed for this WebView only.
        cookieManager.removeAllCookies(null)
        cookieManager.acceptCookie()
        cookieManager.setAcceptThirdPartyCookies(getWebView(), true)

        getWebView().apply {
            webChromeClient = WebContainerChromeClient(this@WebContainerActivity)
            webViewClient = WebContainerViewClient(this@WebContainerActivity, this)
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                setSupportMultipleWindows(true)
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                builtInZoomControls = true
                displayZoomControls = false
            }

            setDownloadListener(WebDownloadListener2(this@WebContainerActivity))

            // The name "fhdroid" must match the one passed to removeJavascriptInterface in
            // tearDownWebView.
            addJavascriptInterface(nativeWebBridge, "fhdroid")

            // Remove window.Blob before the page scripts are loaded
            this.evaluateJavascript("delete window.Blob;", null)
        }


        // The listener is set before start, so controller callbacks issued during start already
        // reach this activity.
        getViewModel().controller.listener = this
        getViewModel().start()
    }

    /**
     * Replacing the timer means only the latest payment is followed up. If two payments complete
     * within five seconds, only the second id reaches PaymentCompletedObserver. The observer runs
     * on the main thread.
     */
    fun notifyEmvPaymentCompleted(paymentId: String) {
        // Notify the webview that an payment transaction has been completed
        sendNativeEvent(
                "cynoza.native.emv.completed",
                mapOf("stripePaymentIntentId" to paymentId)
        )
        // Sets a timer of 5 seconds
        paymentDisposable?.dispose()
        paymentDisposable = Observable.timer(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { PaymentCompletedObserver(this, paymentId)(it) }
    }

    fun notifyEmvCodeCompleted(code: String) {
        // Notify the webview that an payment transaction has been completed
        sendNativeEvent("cynoza.native.emv.completed", mapOf("code" to code))
    }

    /**
     * The login screen is addressed by class name in the intentFactory context's package. The
     * caller's extras and data are copied onto the new intent, so the login screen receives the
     * same notification or app-link information. The result returns through loginLauncher.
     */
    fun openLoginActivity(intent: Intent?) {

        val login = appRouter.intentFactory

        val loginIntent = Intent(Intent.ACTION_VIEW).setClassName(login.context,
            "com.cynoza.login.ui.LoginActivity")
        intent?.let { intent1 ->
            intent1.extras?.let { loginIntent.putExtras(it) }

            intent1.data?.let { loginIntent.setData(it) }
        }

        loginLauncher.launch(loginIntent)
    }

    fun unobserveViewModel() {
        observersDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        getViewModel().events.removeObserver(stateObserver)
        nativeWebBridge.events.removeObserver(bridgeObserver)
        // Resetting the value to null stops a later observer of the bridge events from receiving a
        // stale event again when it subscribes.
        nativeWebBridge.events.value = null
    }

    /**
     * LinkedHashMap keeps "type" first. A "type" key in map would overwrite it. JSONObject quotes
     * and escapes the values. For example, ("cynoza.native.scanning.stopped", null) evaluates
     * window.FH.nativeEvent({"type":"cynoza.native.scanning.stopped"}). The binding must already
     * exist.
     */
    fun sendNativeEvent(type: String?, map: Map<String?, Any?>?) {
        val eventMap: MutableMap<String?, Any?> = LinkedHashMap()
        eventMap["type"] = type
        map?.let { eventMap.putAll(it) }

        val code = "window.FH.nativeEvent(${JSONObject(eventMap)})"

        // Mark the webview as visible when the activity is not resumed, so the injected JS still runs
        if (!this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            getWebView().dispatchWindowVisibilityChanged(View.VISIBLE)
        }


        getWebView().evaluateJavascript(code, null)
    }

    /**
     * contactPk is sent as a string. A WebContainerRunnable is posted one second after the event.
     */
    override fun openBooking(shortname: String, contactPk: Long, uuid: String) {
        sendNativeEvent(
            "cynoza.native.booking.open",
            mapOf(
                "shortname" to shortname,
                "contactPk" to contactPk.toString(),
                "bookingUuid" to uuid
            )
        )
        getWebView().postDelayed(WebContainerRunnable(this, 2), 1000L)
    }

    /**
     * Logs only when the link's needSendAnalyticEvents is true, and in that case event must be
     * non-null, or the !! throws NullPointerException.
     */
    fun trackApplinkEvent(event: Analytics.Event?, link: ApplicationLink) {
        if (link.needSendAnalyticEvents) {
            val bundle = Bundle()
            bundle.putString(
                    "type",
                    link.toAnalyticsType()
            )
            logEvent(event!!, bundle)
        }
    }

    // Track user notification opened by clicking the push/local notification
    fun trackNotificationOpened(intent: Intent?) {
        // The type parameter is added only when the intent carries one; the event is logged either
        // way.
        if (intent?.notificationIntent == true) {
            val params = Bundle()

            intent.notificationType?.let {
                params.putString("type", it)
            }
            // log event
            logEvent(Analytics.Event.USER_NOTIFICATIONS_OPENED, params)
        }
    }

    companion object Refresh {
        const val initialValue: Int = 0

        /** The page changed company: the bottom bar follows the new company's QR setting. */
        @JvmStatic
        fun onCompanySaved(activity: WebContainerActivity) = refreshMenu(activity)

        /**
         * The binding must already exist. The findItem checks keep repeated calls from adding a
         * second item. When QR is enabled, the forward item is removed and the scanner item is
         * added at order 4. Otherwise the reverse happens at order 0, and a WebContainerRunnable
         * then runs on the UI thread.
         */
        @JvmStatic
        fun refreshMenu(activity: WebContainerActivity) {
            val bottomNavigationView = with(activity.binding.bottomNavigationView) {
                menu
            }
            // Menu item ids: 8934 for the forward action, 8935 for the QR scanner
            if (activity.getViewModel().userRepository.isQrCodeEnabled) {
                bottomNavigationView.removeItem(8934)
                if (bottomNavigationView.findItem(8935) == null) {
                    bottomNavigationView.add(Menu.NONE, 8935, 4, "").setIcon(R.drawable.ic_qr_code_scanner)
                }
            } else {
                bottomNavigationView.removeItem(8935)
                if (bottomNavigationView.findItem(8934) == null) {
                    bottomNavigationView.add(Menu.NONE, 8934, 0, "").setIcon(R.drawable.ic_forward)
                }
                activity.runOnUiThread(WebContainerRunnable(activity, 1))
            }
        }

    }
}
