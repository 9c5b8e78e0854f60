/*
 * Holds the six arguments of the reset-password screen and rebuilds them from a navigation Bundle.
 * fromBundle checks the keys in a fixed order and throws IllegalArgumentException on the first
 * missing one. It also throws if any of the three strings is null. The Booleans are read with
 * getBoolean, so once a Boolean key is present, its stored value is used as is.
 */
package unnamed

import androidx.navigation.NavArgs

import android.os.Bundle

data class ResetPasswordFragmentArgs(
    val shortname: String,

    val username: String,

    val token: String,

    val remember: Boolean,

    val manual: Boolean,

    val isProtected: Boolean
): NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
            // Sets the class loader before any read, so that values needing unparceling can
            // resolve their classes.
            bundle.classLoader = ResetPasswordFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("shortname")) {
                throw IllegalArgumentException("Required argument \"shortname\" is missing and does not have an android:defaultValue")
            }
            // containsKey also succeeds for a key stored with null, so this separate null check is
            // still needed.
            val shortname = bundle.getString("shortname") ?: throw IllegalArgumentException("Argument \"shortname\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("username")) {
                throw IllegalArgumentException("Required argument \"username\" is missing and does not have an android:defaultValue")
            }
            val username = bundle.getString("username") ?: throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("token")) {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            val token = bundle.getString("token") ?: throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("remember")) {
                throw IllegalArgumentException("Required argument \"remember\" is missing and does not have an android:defaultValue")
            }
            val remember = bundle.getBoolean("remember")
            if (!bundle.containsKey("manual")) {
                throw IllegalArgumentException("Required argument \"manual\" is missing and does not have an android:defaultValue")
            }
            val manual = bundle.getBoolean("manual")
            // The bundle key is "protected" but the property is isProtected, so whoever builds the
            // bundle must use the key name.
            if (!bundle.containsKey("protected")) {
                throw IllegalArgumentException("Required argument \"protected\" is missing and does not have an android:defaultValue")
            }
            val protected = bundle.getBoolean("protected")
            return ResetPasswordFragmentArgs(shortname, username, token, remember, manual, protected)
        }
    }

}
