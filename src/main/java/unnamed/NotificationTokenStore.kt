package unnamed

import com.cynoza.data.user.UserRepository
import com.cynoza.service.NotificationConnectionManager

/**
 * This device's push token: the pk that the server gave it is kept in [storage], and the token is
 * registered through the connection manager when it is missing, wrong or new.
 */
class NotificationTokenStore(
    val storage: UserRepository,
    private val connectionManager: NotificationConnectionManager
) : AppInitializer {

    /** The latest token that the messaging service was given; setting it registers it. */
    var token: String? = null
        set(value) {
            field = value
            connectionManager.registerDevice(value)
        }

    /** Registers the current token for a logged-in user whose device has none registered yet. */
    override fun initialize() {
        if (storage.isUserLoggedIn(true) && storage.getNotificationTokenObject() == null) {
            connectionManager.registerDevice(token)
        }
    }

    /** A message came for a token pk that isn't this device's: register the current token again. */
    fun onWrongToken() {
        connectionManager.registerDevice(token)
    }
}
