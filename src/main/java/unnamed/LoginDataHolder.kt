/*
 * Holds the LoginData for the state where login data is available.
 */
package unnamed

import com.cynoza.data.model.LoginData

class LoginDataHolder(val loginData: LoginData) : LoginState()
