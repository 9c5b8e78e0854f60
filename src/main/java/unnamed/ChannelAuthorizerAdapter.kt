package unnamed

import com.cynoza.sonar.Sonar
import com.pusher.client.ChannelAuthorizer

/**
 * Authorizes the company's private realtime channel through the app's server
 * (POST /realtime/{shortname}/auth/), which answers the JSON the Pusher client expects.
 */
class ChannelAuthorizerAdapter(private val sonar: Sonar, private val company: String) : ChannelAuthorizer {
    override fun authorize(channelName: String, socketId: String): String =
        sonar.sonarRepository.sonarAuthentication(company, socketId, channelName)
}
