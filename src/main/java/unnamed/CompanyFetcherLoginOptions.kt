/*
 * Navigation action to ResourceIds.actionCompanyFetcherToLoginOptions that passes shortname,
 * companyName and logoURL as string entries of a new Bundle, built on each getArguments call.
 * Equality and hashing cover all three strings.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

class CompanyFetcherLoginOptions(val shortname: String,val companyName: String,val logoURL: String) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionCompanyFetcherToLoginOptions

    override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("shortname", shortname)
            bundle.putString("companyName", companyName)
            bundle.putString("logoURL", logoURL)

            return bundle
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyFetcherLoginOptions) return false

        if (shortname != other.shortname) return false
        if (companyName != other.companyName) return false
        if (logoURL != other.logoURL) return false

        return true
    }

    /**
     * Folds the three hashes with multiplier 31 in the order equals compares them, so equal
     * actions get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = shortname.hashCode()
        result = 31 * result + companyName.hashCode()
        result = 31 * result + logoURL.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionCompanyFetcherToLoginOptions(shortname=$shortname, companyName=$companyName, logoURL=$logoURL)"
    }
}
