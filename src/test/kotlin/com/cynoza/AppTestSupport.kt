package com.cynoza

import android.app.Application
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.AppDatabase
import com.cynoza.data.DatabaseManager
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.login.LoginRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.sonar.PusherSonar
import com.google.firebase.FirebaseApp
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.ServerSocket
import java.time.Duration
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import unnamed.BiometricLockObserver

/**
 * The app as a device runs it, for the job tests: FHApplication's own start (Robolectric makes it
 * from the manifest) and its Koin, the server stand-in (stubs/server, with its realtime end) on free
 * ports, chosen in the app's server choice as the CUSTOM server, and logins through the app's
 * LoginRepository.
 */
class AppTestSupport {
    val context: Application = ApplicationProvider.getApplicationContext()
    val koin: Koin get() = GlobalContext.get()
    val port = ServerSocket(0).use { it.localPort }
    private val realtimePort = ServerSocket(0).use { it.localPort }
    val server: Process = ProcessBuilder(
        "python3", "stubs/server/server.py", "--data", "stubs/server/example-data.json",
        "--port", port.toString(), "--realtime-port", realtimePort.toString()
    ).redirectErrorStream(true).directory(File(System.getProperty("user.dir"))).start()
    val serverLog = StringBuffer()

    init {
        val reader = BufferedReader(InputStreamReader(server.inputStream))
        while (true) {
            val line = reader.readLine() ?: error("server stopped: $serverLog")
            serverLog.append(line).append('\n')
            if (line.startsWith("App server")) break
        }
        // stop() closes the stream under this reader; an uncaught error here would reach the
        // app's crash handler (Mixpanel's), which ends the process.
        Thread { runCatching { reader.lineSequence().forEach { serverLog.append(it).append('\n') } } }.apply { isDaemon = true }.start()
        koin.get<EnvironmentManager>().saveEnvironment(
            Environment(scheme = "http", domain = "localhost:$port", basicAuth = Pair("stage", "stage-pass"))
        )
        // The realtime service is the stand-in's.
        System.setProperty(PusherSonar.HOST_SETTING, "localhost:$realtimePort")
        restart()
    }

    /**
     * The server choice restarts the app in a new process, whose start reads the saved server. Here
     * the first start's registrations and instances end as with its process, and FHApplication's
     * start runs again.
     */
    private fun restart() {
        val app = context as FHApplication
        stopApp()
        val fresh = FHApplication()
        for (name in listOf("firebaseApp", "lifecycleCallbacks", "backgroundService")) {
            FHApplication::class.java.getDeclaredField(name).apply { isAccessible = true }.let { it.set(app, it.get(fresh)) }
        }
        app.onCreate()
    }

    /** Logs alice of harbour in through the login repository, saving her password as the login screen does. */
    fun logIn(): UserRepository {
        val logins = koin.get<LoginRepository>()
        logins.fetchCompanyData("harbour").blockingGet()
        logins.login("harbour", "alice", "Harbour2024", null, true).blockingGet()
        return koin.get()
    }

    /** What the web container hands the app once its page shows: the company and the realtime app key. */
    fun openCompanyPage() {
        val company = com.google.gson.JsonParser.parseString(get("/api/v1/companies/harbour/")).asJsonObject["company"]
        koin.get<UserRepository>().saveCurrentCompany(company.toString())
        koin.get<UserRepository>().saveSonarKey("local-sonar-key")
    }

    /** Sends a request to the server as a browser would, with the server's basic auth; returns the body. */
    private fun get(path: String): String {
        val connection = java.net.URL("http://localhost:$port$path").openConnection()
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        return connection.getInputStream().reader().readText()
    }

    /** Signs username in as the browser would and returns the session id that the server set. */
    fun browserSession(shortname: String, username: String, password: String): String {
        val connection = java.net.URL("http://localhost:$port/api/v1.1/login/").openConnection() as java.net.HttpURLConnection
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        connection.outputStream.use { it.write("shortname=$shortname&username=$username&password=$password".toByteArray()) }
        check(connection.responseCode == 200)
        return connection.headerFields["Set-Cookie"]!!.first { it.startsWith("sessionid=") }.substringAfter("=").substringBefore(";")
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

    fun stop() {
        System.clearProperty(PusherSonar.HOST_SETTING)
        stopApp()
        server.destroy()
        server.waitFor()
    }

    companion object {
        /**
         * Ends what the app's start began, as the end of its process does: Robolectric makes a new
         * application for each test, but the process lifecycle and the databases stay for the JVM.
         */
        fun stopApp() {
            val app: Application = ApplicationProvider.getApplicationContext()
            val observer = GlobalContext.get().get<BiometricLockObserver>()
            app.unregisterActivityLifecycleCallbacks(observer)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
            val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(connectivity).networkCallbacks.toList().forEach { connectivity.unregisterNetworkCallback(it) }
            (DatabaseManager::class.java.getDeclaredField("databaseMap").apply { isAccessible = true }.get(DatabaseManager) as HashMap<*, *>)
                .apply { values.forEach { (it as AppDatabase).close() } }.clear()
            stopKoin()
            FirebaseApp.clearInstancesForTest()
            // The snackbar queue is the process's too: one left current when its activity went
            // would hold back the next test's snackbars until it times out.
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                .apply { isAccessible = true }.set(null, null)
        }

        /** The device's biometrics are set up (Robolectric's shadow), as the app's biometric checks ask. */
        fun allowBiometrics() = Shadow.extract<ShadowBiometricManager>(
            ApplicationProvider.getApplicationContext<Application>().getSystemService(BiometricManager::class.java)
        ).setCanAuthenticate(true)

        /** Every text shown under view, in order. */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
            is ViewGroup -> if (view.visibility == View.VISIBLE) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
            else -> emptyList()
        }
    }
}
