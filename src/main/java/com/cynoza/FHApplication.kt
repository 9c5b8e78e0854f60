/*
 * Boots the app's dependency graph and process-wide services when the process starts. onCreate
 * starts Koin with appModule plus the feature modules, and only then reads the lazy fields, which
 * resolve objects from that graph. appModule builds Firebase and Google sign-in from
 * per-environment keys. It also supplies a fresh ApiService on each request, and creating one
 * switches analytics collection to match the environment. onCreate then registers a single
 * observer for activity and process lifecycle events, a network callback and a notification
 * connection manager, and passes the stored user id to the analytics tracker.
 */
package com.cynoza

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.ProcessLifecycleOwner
import com.cynoza.analytics.AnalyticsModule
import com.cynoza.biometric.BiometricModule
import com.cynoza.biometric_ui.BiometricUiModule
import com.cynoza.cardreader.CardReaderModule
import com.cynoza.checkin.CheckinModule
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.FirebaseKeys
import com.cynoza.data.getDataModule
import com.cynoza.data.user.UserRepository
import com.cynoza.login.LoginModule
import com.cynoza.navigation.NavigationModule
import com.cynoza.network.ApiService
import com.cynoza.network.getApiService
import com.cynoza.printers.PrintersModule
import com.cynoza.printing.PrintingModule
import com.cynoza.service.NotificationConnectionManager
import com.cynoza.service.NotificationModule
import com.cynoza.settings.SettingsModule
import com.cynoza.sonar.SonarModule
import com.cynoza.webview.WebViewModule
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.stripe.stripeterminal.TerminalApplicationDelegate
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.BiometricLockObserver
import unnamed.EnvironmentInterceptor
import unnamed.MainInteractor
import unnamed.NetworkStateCallback
import unnamed.getFirebaseAnalytics

class FHApplication : Application() {

    /**
     * Nothing in these definitions runs until Koin resolves it, so they may call back into the
     * Application's lazy fields only after startKoin has run in onCreate.
     */
    val appModule = module {
        single<FirebaseApp> {
            val environmentManager: EnvironmentManager = get()
            // FirebaseApp and GoogleSignInClient both read this same per-environment config, so
            // each environment gets its own Firebase project and sign-in client id.
            val appConfig = FirebaseKeys.getInstance(environmentManager.getEnvironmentType())
            // checkNotEmpty fails fast when the app id or API key for this environment is missing,
            // so the FirebaseApp single cannot be built with blank credentials.
            val options = FirebaseOptions.Builder()
                .setApplicationId(Preconditions.checkNotEmpty(appConfig.appId, "ApplicationId must be set."))
                .setApiKey(Preconditions.checkNotEmpty(appConfig.apiKey, "ApiKey must be set."))
                .setProjectId(appConfig.projectId)
                .build()
            // FirebaseApp.initializeApp with no name registers the default app, and single makes
            // Koin run this block at most once per container.
            FirebaseApp.initializeApp(get(), options)
        }

        single<GoogleSignInClient> {
            val environmentManager: EnvironmentManager = get()
            val appConfig = FirebaseKeys.getInstance(environmentManager.getEnvironmentType())
            // requestIdToken with the environment's sso token means a successful sign-in returns
            // an ID token for that client, along with the account email.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(appConfig.ssoToken)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(androidContext(), gso)
        }

        // factory re-runs this block on every injection, so each ApiService request also resets
        // the analytics flags and calls tracker.initialize() again.
        factory<ApiService> {
            // a stored "environment" property overrides the manager's current environment
            val environment = getProperty("environment", get<EnvironmentManager>().getCurrentEnvironment())
            if (environment == Environment.PRODUCTION) {
                // Reading firebaseApp.value builds the FirebaseApp single on first use, so it
                // is only created once an ApiService is requested.
                firebaseApp.value.getFirebaseAnalytics().setAnalyticsCollectionEnabled(true)
                // debugEnabled is a global flag on AnalyticsTracker2, so the most recently built
                // ApiService sets it for the whole process.
                AnalyticsTracker2.debugEnabled = false
            } else {
                firebaseApp.value.getFirebaseAnalytics().setAnalyticsCollectionEnabled(false)
                AnalyticsTracker2.debugEnabled = true
            }
            val tracker: AnalyticsTracker = get()
            tracker.initialize()
            // The base URL, basic auth string and interceptor all come from the same resolved
            // environment, so an ApiService never mixes hosts and credentials.
            getApiService(
                environment.toUrl(),
                environment.basicAuthString,
                listOf(
                    EnvironmentInterceptor(this,
                        environment
                    )
                )
            )
        }

        single<FirebaseMessaging> {
            FirebaseMessaging.getInstance()
        }

        // What the launcher routes with: the navigator and the stored session.
        single { MainInteractor(get(), get()) }
    }

    /**
     * SYNCHRONIZED means that if two threads read firebaseApp at the same moment, only one
     * resolves it from Koin. Reading it before startKoin has run would fail.
     */
    private val firebaseApp = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FirebaseApp>()
    }

    private val connectivityManager: Lazy<ConnectivityManager> = lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Built when the Application instance is constructed, before onCreate, and registered with the
     * connectivity manager later in onCreate.
     */
    private val networkCallback = NetworkStateCallback(this, 1)
    /**
     * One object serves as both the activity lifecycle callbacks and the process lifecycle
     * observer.
     */
    private val lifecycleCallbacks = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BiometricLockObserver>()
    }
    private val backgroundService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationConnectionManager>()
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before startKoin, so the Terminal delegate gets the Application before any injected
        // objects exist.
        TerminalApplicationDelegate.onCreate(this)

        // Must come before any .value read of the lazy fields below, because each of those
        // resolves an object from this graph.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@FHApplication)
            modules(
                listOf(
                    appModule,
                    AnalyticsModule.analyticsModule,
                    getDataModule(),
                    NavigationModule.navigationModule,
                    LoginModule.loginModule,
                    WebViewModule.webViewModule,
                    SettingsModule.settingsModule,
                    PrintersModule.printersModule,
                    CardReaderModule.cardReaderModule,
                    CheckinModule.checkInModule,
                    NotificationModule.notificationModule,
                    PrintingModule.printingModule,
                    SonarModule.sonarModule,
                    BiometricModule.biometricModule,
                    BiometricUiModule.biometricUiModule
                )
            )
        }

        registerActivityLifecycleCallbacks(lifecycleCallbacks.value)
        // Registering the same instance in both places lets it see individual activity transitions
        // and whole-app foreground and background changes.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleCallbacks.value)

        // register network state callback
        val request = NetworkRequest.Builder().build()
        // An empty NetworkRequest builder keeps the platform's default capabilities, and the
        // callback stays registered for the life of the process.
        connectivityManager.value.registerNetworkCallback(request, networkCallback)
        backgroundService.value.start()
        // The analytics user name is set once at startup from whatever user id the repository
        // holds at that moment.
        getKoin().get<AnalyticsTracker2>().setUserName(getKoin().get<UserRepository>().getUserId())
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
