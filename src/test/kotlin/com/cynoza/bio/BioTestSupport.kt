package com.cynoza.bio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cynoza.analytics.AnalyticsModule
import com.cynoza.biometric.BiometricModule
import com.cynoza.biometric_ui.BiometricUiModule
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.dataModule
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.navigation.navigationModule
import com.cynoza.network.ApiService
import com.cynoza.network.getApiService
import com.cynoza.service.NotificationModule
import com.cynoza.sonar.SonarModule
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.ServerSocket
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import unnamed.EnvironmentInterceptor

/**
 * Starts the server stand-in and Koin with the modules of the app's start (the application class
 * is not built yet), and logs a user in through the app's own CUSTOM environment.
 */
class BioTestSupport {
    val context: Application = ApplicationProvider.getApplicationContext()
    private val port = ServerSocket(0).use { it.localPort }
    private val server: Process = ProcessBuilder(
        "python3", "stubs/server/server.py", "--data", "stubs/server/example-data.json",
        "--port", port.toString(), "--realtime-port", "0"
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
        val options = FirebaseOptions.Builder().setApplicationId("test-app").setApiKey("test-key").build()
        val firebaseApp = FirebaseApp.initializeApp(context, options)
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
                AnalyticsModule.analyticsModule, dataModule, navigationModule, NotificationModule.notificationModule,
                SonarModule.sonarModule, BiometricModule.biometricModule, BiometricUiModule.biometricUiModule
            )
        }.koin
        koin.get<EnvironmentManager>().saveEnvironment(
            Environment(scheme = "http", domain = "localhost:$port", basicAuth = Pair("stage", "stage-pass"))
        )
    }

    /** Logs alice of harbour in through the login repository, saving her password as the login screen does. */
    fun logIn(): UserRepository {
        val logins = koin.get<LoginRepository>()
        logins.fetchCompanyData("harbour").blockingGet()
        logins.login("harbour", "alice", "Harbour2024", null, true).blockingGet()
        return koin.get<UserRepository>()
    }

    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        server.destroy()
    }
}
