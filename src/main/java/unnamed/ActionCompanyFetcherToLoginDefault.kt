/*
 * Navigation directions whose argument Bundle stores the four properties under keys equal to their
 * names, so a null username is stored as a null string entry.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

data class ActionCompanyFetcherToLoginDefault(
    val shortname: String,
    val username: String?,
    val companyName: String,
    val logoURL: String
) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionCompanyFetcherToLoginDefault

    override fun getArguments() = Bundle().also {
        it.putString("shortname", shortname)
        it.putString("username", username)
        it.putString("companyName", companyName)
        it.putString("logoURL", logoURL)
    }
}
