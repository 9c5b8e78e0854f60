package com.cynoza.login

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cynoza.analytics.AnalyticsModule
import com.cynoza.biometric.biometricModule
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.dataModule
import com.cynoza.navigation.navigationModule
import com.cynoza.network.ApiService
import com.cynoza.network.getApiService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.EnvironmentInterceptor

/**
 * Starts the server stand-in (stubs/server) on a free port and Koin with the modules the login
 * screens need (FHApplication is not built yet) and any extraModules, pointing the app at the server through its own
 * CUSTOM environment setting.
 */
class LoginTestServer(vararg extraModules: Module) {
    val port = ServerSocket(0).use { it.localPort }
    private val process = ProcessBuilder(
        "python3", "stubs/server/server.py", "--data", "stubs/server/example-data.json",
        "--port", "$port", "--realtime-port", "0"
    ).redirectErrorStream(true).redirectOutput(File("target/login-server.log")).start()
    val context: Application = ApplicationProvider.getApplicationContext()

    init {
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("localhost", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "server stand-in did not start" }
            Thread.sleep(100)
        }
        val firebaseApp = FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("test-app").setApiKey("test-key").build())
        val koin = startKoin {
            androidContext(context)
            modules(
                module {
                    single { firebaseApp }
                    single<GoogleSignInClient> {
                        GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("test-client").requestEmail().build())
                    }
                    factory<ApiService> {
                        val environment = getProperty("environment", get<EnvironmentManager>().getCurrentEnvironment())
                        getApiService(environment.toUrl(), environment.basicAuthString, listOf(EnvironmentInterceptor(this, environment)))
                    }
                },
                AnalyticsModule.analyticsModule, dataModule, biometricModule, navigationModule, LoginModule.loginModule,
                *extraModules
            )
        }.koin
        koin.get<EnvironmentManager>().saveEnvironment(
            Environment(scheme = "http", domain = "localhost:$port", basicAuth = Pair("stage", "stage-pass"))
        )
    }

    /** Signs [username] in as the browser would and returns the session id that the server set. */
    fun browserSession(shortname: String, username: String, password: String): String {
        val connection = java.net.URL("http://localhost:$port/api/v1.1/login/").openConnection() as java.net.HttpURLConnection
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        connection.outputStream.use { it.write("shortname=$shortname&username=$username&password=$password".toByteArray()) }
        check(connection.responseCode == 200)
        return connection.headerFields["Set-Cookie"]!!.first { it.startsWith("sessionid=") }.substringAfter("=").substringBefore(";")
    }

    fun stop() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        process.destroy()
        process.waitFor()
    }
}
