/*
 * Typed navigation arguments for the login graph. Each args class reads a Bundle through
 * fromBundle, and each directions class writes one under the keys that its target reads, so a key
 * spelled differently on one side fails at runtime. Required strings throw
 * IllegalArgumentException when missing or null; optional ones come back null. For example,
 * ActionCompanyFetcherToSsoLogin writes exactly the three keys that LoginGoogleArgs requires.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections

// Navigation arguments and actions of the login graph (navigation/nav_login.xml), as Safe Args
// makes them; the argument names are the bundle keys that the actions put.

private fun Bundle.requireString(key: String): String {
    // A present key mapped to null passes here and fails on the next line, so both cases throw
    // IllegalArgumentException, with different messages.
    require(containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
    return getString(key) ?: throw IllegalArgumentException("Argument \"$key\" is marked as non-null but was passed a null value.")
}

private fun Bundle.requireBoolean(key: String): Boolean {
    // getBoolean gives false for an absent key, so only the containsKey check above tells a
    // missing key from false.
    require(containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
    return getBoolean(key)
}

/** companyFetcherFragment: shortname and username, both optional (an app link fills them). */
data class CompanyFetcherFragmentArgs(val shortname: String? = null, val username: String? = null) : NavArgs {
    companion object {
        /**
         * Both keys are read with getString, so an empty bundle yields two nulls rather than an
         * exception.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CompanyFetcherFragmentArgs(bundle.getString("shortname"), bundle.getString("username"))
    }
}

/** loginDefaultFragment */
data class LoginDefaultFragmentArgs(
    val shortname: String,
    val username: String? = null,
    val companyName: String,
    val logoURL: String
) : NavArgs {
    companion object {
        /**
         * Only username may be absent; a bundle lacking shortname, companyName or logoURL throws.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginDefaultFragmentArgs(
            bundle.requireString("shortname"), bundle.getString("username"),
            bundle.requireString("companyName"), bundle.requireString("logoURL")
        )
    }
}

/** loginOptionsFragment */
data class LoginOptionsArgs(val shortname: String, val companyName: String, val logoURL: String) : NavArgs {
    companion object {
        /**
         * LoginOptionsClickListener forwards this same bundle, so the password and Google screens
         * get these three values unchanged.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginOptionsArgs(
            bundle.requireString("shortname"), bundle.requireString("companyName"), bundle.requireString("logoURL")
        )
    }
}

/** loginGoogleFragment */
data class LoginGoogleArgs(val shortname: String, val companyName: String, val logoURL: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginGoogleArgs(
            bundle.requireString("shortname"), bundle.requireString("companyName"), bundle.requireString("logoURL")
        )
    }
}

/** companyFetcherFragment -> loginGoogleFragment, for companies that sign in with Google only. */
data class ActionCompanyFetcherToSsoLogin(val shortname: String, val companyName: String, val logoURL: String) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionCompanyFetcherToLoginGoogle
    override fun getArguments(): Bundle = Bundle().apply {
        putString("shortname", shortname)
        putString("companyName", companyName)
        putString("logoURL", logoURL)
    }
}

/** The global action to mfaFragment, from the password and the reset screens. */
data class ActionLoginToMfa(
    val shortname: String,
    val username: String,
    val password: String,
    val maskedNumber: String,
    val remember: Boolean,
    val `protected`: Boolean
) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionLoginToMFA
    /**
     * Both flags are always put, so their keys exist even when the value is false.
     */
    override fun getArguments(): Bundle = Bundle().apply {
        putString("shortname", shortname)
        putString("username", username)
        putString("password", password)
        putString("maskedNumber", maskedNumber)
        putBoolean("remember", remember)
        putBoolean("protected", `protected`)
    }
}
/**
 * Code written against VerificationCodeDirections builds this same class.
 */
typealias VerificationCodeDirections = ActionLoginToMfa

/** loginDefaultFragment -> forgotPasswordFragment */
data class ForgotPasswordAction(val shortname: String, val username: String? = "") : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionLoginToForgotPassword
    override fun getArguments(): Bundle = Bundle().apply {
        putString("shortname", shortname)
        // The default username is empty, but a null passed in is stored as a null value, so the
        // key exists yet getString returns null.
        putString("username", username)
    }
}
