/*
 * Navigation arguments holding a required shortname and an optional username. They are read from a
 * Bundle, and equality, hashing and text form are defined by hand over both fields.
 */
package unnamed

import androidx.navigation.NavArgs

import android.os.Bundle

data class ForgotPasswordFragmentArgs(val shortname: String, val username: String? = "") : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForgotPasswordFragmentArgs) return false
        if (shortname != other.shortname) return false
        if (username != other.username) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shortname.hashCode()
        // A null username hashes as 0 through Kotlin's nullable hashCode.
        result = 31 * result + username.hashCode()
        return result
    }

    override fun toString(): String {
        return "ForgotPasswordFragmentArgs(shortname=$shortname, username=$username)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = ForgotPasswordFragmentArgs::class.java.classLoader
            val __shortname : String?
            if (bundle.containsKey("shortname")) {
                // A present key holding null is rejected here, just as a missing key is below.
                __shortname = bundle.getString("shortname")
                if (__shortname == null) {
                    throw IllegalArgumentException("Argument \"shortname\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shortname\" is missing and does not have an android:defaultValue")
            }
            // A missing key gives "", but a present key holding null gives null.
            val __username  = if (bundle.containsKey("username"))
                bundle.getString("username") else ""

            return ForgotPasswordFragmentArgs(__shortname, __username )
        }
    }
}
