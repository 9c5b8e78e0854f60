package com.cynoza.sonar

import com.cynoza.data.EnvironmentManager
import com.cynoza.data.sonar.SonarRepository
import com.cynoza.data.user.UserRepository
import com.pusher.client.Pusher
import io.reactivex.subjects.PublishSubject

/**
 * The Sonar that runs on a Pusher connection; BookingDownloadManagerImpl opens and closes it.
 */
class PusherSonar(
    sonarRepository: SonarRepository,
    private val userRepository: UserRepository,
    private val environmentManager: EnvironmentManager
) : Sonar(sonarRepository, userRepository) {

    class Config(val sonarKey: String?, val host: String, val port: Int, val useTLS: Boolean)

    /**
     * The app key comes from the web app. The service is at the "cynoza.sonar.host" setting
     * (host:port, plain WebSocket, e.g. the local stand-in), or else on the current environment's
     * own host, over TLS when that is served over https.
     */
    val config: Config
        get() {
            val key = userRepository.getSonarKey()
            System.getProperty(HOST_SETTING)?.takeIf { it.isNotBlank() }?.let { setting ->
                return Config(key, setting.substringBefore(":"), setting.substringAfter(":", "80").toInt(), false)
            }
            val environment = environmentManager.getCurrentEnvironment()
            val useTLS = environment.scheme == "https"
            return Config(key, environment.domain.substringBefore(":"), if (useTLS) 443 else 80, useTLS)
        }

    var pusher: Pusher? = null

    /**
     * Connection changes and event batches, in the order they arrive.
     */
    val eventSubject: PublishSubject<Any>
        get() = subject

    companion object {
        const val HOST_SETTING = "cynoza.sonar.host"
    }
}
