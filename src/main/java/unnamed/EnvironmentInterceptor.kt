package unnamed

import com.cynoza.data.Environment
import com.cynoza.data.user.UserRepository
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.scope.Scope

/**
 * Added by FHApplication to every ApiService client. It marks each request as the app's, with the
 * same X-FH-Native header the dashboard WebView sends, and carries the stored session: the saved
 * cookies, the csrftoken cookie as X-CSRFToken and a Referer on the environment, as the server's
 * CSRF check asks of a cookie-authenticated request.
 */
class EnvironmentInterceptor(
    private val scope: Scope,
    private val environment: Environment,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Looked up per request: UserRepository itself is built with an ApiService.
        val userRepository = scope.get<UserRepository>()
        val request = chain.request().newBuilder()
            .header("X-FH-Native", "Android:1.20.1")
            .header("Referer", "${environment.toUrl()}/")
        userRepository.cookiesAsString.takeIf { it.isNotEmpty() }?.let { request.header("Cookie", it) }
        userRepository.getCSRFToken()?.let { request.header("X-CSRFToken", it) }
        return chain.proceed(request.build())
    }
}
