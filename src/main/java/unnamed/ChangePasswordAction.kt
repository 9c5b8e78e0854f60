/*
 * Navigation directions to the change-password screen. The action id comes from ResourceIds, and
 * the six properties are packed into a Bundle under fixed keys that the destination must read back
 * under the same names.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

data class ChangePasswordAction(
    val shortname: String,
    val username: String,
    val token: String,
    val rememberMe: Boolean = true,
    val manualEntry: Boolean = true,
    val isProtected: Boolean = false
) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionOpeningToChangePassword

    override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("shortname", shortname)
            bundle.putString("username", username)
            bundle.putString("token", token)
            // The keys differ from the property names: rememberMe, manualEntry and isProtected are
            // stored as remember, manual and protected.
            bundle.putBoolean("remember", rememberMe)
            bundle.putBoolean("manual", manualEntry)
            bundle.putBoolean("protected", isProtected)
            return bundle
        }

    override fun toString(): String =
        "ActionOpeningToChangePassword(shortname=" + shortname + ", username=" + username + ", token=" + token +
            ", remember=" + rememberMe + ", manual=" + manualEntry + ", protected=" + isProtected + ")"
}
