package com.cynoza.checkin

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import com.cynoza.analytics.analyticsModule
import com.cynoza.cardreader.cardReaderModule
import com.cynoza.data.AppDatabase
import com.cynoza.data.DatabaseManager
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.dataModule
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.navigation.navigationModule
import com.cynoza.network.ApiService
import com.cynoza.network.getApiService
import com.cynoza.network.model.CheckInRequest
import com.cynoza.sonar.PusherSonar
import com.cynoza.sonar.sonarModule
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.cynoza.biometric.BiometricModule
import com.cynoza.biometric_ui.BiometricUiModule
import com.cynoza.service.NotificationModule
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.ServerSocket
import java.time.Duration
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import unnamed.EnvironmentInterceptor

/**
 * Starts the server stand-in (with its realtime end) and Koin with the modules the scanning host
 * needs (the application class is not built yet), and logs alice of harbour in through the app's
 * own CUSTOM environment.
 */
class CheckInTestSupport {
    val context: Application = ApplicationProvider.getApplicationContext()
    private val port = ServerSocket(0).use { it.localPort }
    val realtimePort = ServerSocket(0).use { it.localPort }
    private val server: Process = ProcessBuilder(
        "python3", "stubs/server/server.py", "--data", "stubs/server/example-data.json",
        "--port", port.toString(), "--realtime-port", realtimePort.toString()
    ).redirectErrorStream(true).directory(File(System.getProperty("user.dir"))).start()
    val serverLog = StringBuffer()
    val koin: Koin

    init {
        val reader = BufferedReader(InputStreamReader(server.inputStream))
        while (true) {
            val line = reader.readLine() ?: error("server stopped: $serverLog")
            serverLog.append(line).append('\n')
            if (line.startsWith("App server")) break
        }
        Thread { reader.lineSequence().forEach { serverLog.append(it).append('\n') } }.apply { isDaemon = true }.start()
        val firebaseApp = FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("test-app").setApiKey("test-key").build()
        )
        koin = startKoin {
            androidContext(context)
            modules(
                module {
                    single { firebaseApp }
                    single { FirebaseMessaging.getInstance() }
                    factory<ApiService> {
                        val environment = get<EnvironmentManager>().getCurrentEnvironment()
                        getApiService(environment.toUrl(), environment.basicAuthString, listOf(EnvironmentInterceptor(this, environment)))
                    }
                },
                analyticsModule, dataModule, navigationModule, cardReaderModule, sonarModule, checkInModule,
                NotificationModule.notificationModule, BiometricModule.biometricModule, BiometricUiModule.biometricUiModule
            )
        }.koin
        // As the application's start does: Remote Config gets the app's defaults.
        koin.get<unnamed.AnalyticsTracker>().initialize()
        // The scanning screen kept on the view model's companion outlives each test's activity.
        com.cynoza.checkin.viewmodel.CheckInViewModel.setScreen(com.cynoza.checkin.viewmodel.CheckInViewModel.Screen.AVAIL_LIST)
        // The camera stand-in is one object for the JVM, and Robolectric drops the main looper's
        // messages after each test: an earlier test's frame loop, and the frame whose close was
        // still queued, would stay marked and no frame would come again.
        val camera = ProcessCameraProvider.getInstance(context).get()
        fun cameraField(name: String) = ProcessCameraProvider::class.java.getDeclaredField(name).apply { isAccessible = true }
        cameraField("running").setBoolean(camera, false)
        (cameraField("frameOut").get(camera) as java.util.concurrent.atomic.AtomicBoolean).set(false)
        koin.get<EnvironmentManager>().saveEnvironment(
            Environment(scheme = "http", domain = "localhost:$port", basicAuth = Pair("stage", "stage-pass"))
        )
        koin.get<LoginRepository>().fetchCompanyData("harbour").blockingGet()
        login()
        // The web container hands the app the company that its page shows.
        val connection = java.net.URL("http://localhost:$port/api/v1/companies/harbour/").openConnection()
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        val company = com.google.gson.JsonParser.parseString(connection.getInputStream().reader().readText()).asJsonObject["company"]
        koin.get<UserRepository>().saveCurrentCompany(company.toString())
        // ...and the realtime app key; the realtime service is the stand-in's.
        koin.get<UserRepository>().saveSonarKey("local-sonar-key")
        System.setProperty(PusherSonar.HOST_SETTING, "localhost:$realtimePort")
    }

    fun login() {
        koin.get<LoginRepository>().login("harbour", "alice", "Harbour2024", null, true).blockingGet()
    }

    /** Checks code in on the server as another device would (the app's own records stay as they are). */
    fun checkInOnServer(code: String) {
        val request = CheckInRequest(code, listOf(100L), 1L, "2024-01-01T00:00:00+0000", "true", "false", "false", "false", "false", "false", "false")
        check(koin.get<ApiService>().checkIn("harbour", request).blockingGet().isSuccessful) { serverLog }
    }

    fun stop() {
        System.clearProperty(PusherSonar.HOST_SETTING)
        // The app keeps its databases for the process; each test starts with fresh ones.
        (DatabaseManager::class.java.getDeclaredField("databaseMap").apply { isAccessible = true }.get(DatabaseManager) as HashMap<*, *>)
            .apply { values.forEach { (it as AppDatabase).close() } }.clear()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.destroy()
    }

    /** Runs the main looper while background work finishes, until condition holds (or fails after ~10 s). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        error("timed out waiting for $what\n$serverLog")
    }

    companion object {
        /** Every text shown under view, in order. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
            is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
            else -> emptyList()
        }
    }
}
