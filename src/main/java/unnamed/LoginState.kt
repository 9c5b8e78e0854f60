package unnamed

import com.cynoza.data.model.LoginData

/**
 * What the login view model tells its screens through errorEvent, passwordErrorEvent and
 * navigationEvents. Where the screens and the view model spell one state differently, the
 * other spelling is an alias of the same class.
 */
abstract class LoginState

/** The company was found; [isSso] when its sign-in provider is supported, [isSsoOnly] when required. */
class CompanyLoadedState(
    val response: LoginData,
    val isSso: Boolean,
    val isSsoOnly: Boolean,
    val useBrowser: Boolean
) : LoginState()

/** A request failed or brought nothing: the server's message and HTTP code, when there are any. */
class EmptyLoginState(val message: String? = null, val code: Int? = null) : LoginState()
typealias ErrorMessageState = EmptyLoginState

/** The single sign-on or the web sign-in was refused. */
class LoginErrorState(val error: String?, val code: Int?) : LoginState()

class LoginSuccessState : LoginState()

/** The company shortname was left empty. */
class EmptyShortnameState : LoginState()
typealias ShortnameEmptyState = EmptyShortnameState
typealias CompanyErrorState = EmptyShortnameState

/** Username and/or password left empty. */
class EmptyFieldsState(val isUsernameError: Boolean, val isPasswordError: Boolean) : LoginState()
typealias FieldErrorState = EmptyFieldsState

/**
 * The server asks for a one-time code, sent to [maskedNumber]; [isNetworkError] is set when the
 * code is asked for after a password reset rather than a login from the password screen.
 */
class OtpRequiredState(val maskedNumber: String?, val isNetworkError: Boolean) : LoginState()
typealias ResendSuccessEvent = OtpRequiredState

/** The server wants a new password before the user may sign in. */
class PasswordChangeRequiredEvent(val username: String, val token: String, val remember: Boolean) : LoginState()

/** The new password breaks the password rule. */
class InvalidPasswordState : LoginState()
typealias PasswordValidationError = InvalidPasswordState

class ResetPasswordSuccessState : LoginState()
class ResetPasswordUnknownError : LoginState()

class ForgotPasswordSuccessState : LoginState()
class ForgotPasswordFailureState(val message: String?, val statusCode: Int?) : LoginState()

/** What the forgot-username request tells its screen. */
abstract class ForgotUsernameState
class ForgotUsernameSuccessState : ForgotUsernameState()
class ForgotUsernameFailureState(val message: String?, val statusCode: Int?) : ForgotUsernameState()
class InvalidEmailState : ForgotUsernameState()
typealias ForgotUsernameInvalidEmailState = InvalidEmailState
