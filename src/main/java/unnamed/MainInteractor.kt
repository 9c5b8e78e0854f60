package unnamed

import com.cynoza.data.user.UserRepository

/**
 * What the launcher activity needs to route: where to start the next screen from, and whether a
 * user session is stored.
 */
class MainInteractor(
    @JvmField val navigator: CardReaderIntentFactory,
    @JvmField val userSession: UserRepository,
)
