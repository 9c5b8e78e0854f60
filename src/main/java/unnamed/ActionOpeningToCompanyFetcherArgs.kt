/*
 * Navigation action carrying an optional shortname and username to the company-fetcher
 * destination; equality, hash and string form depend only on those two values, not on the action
 * id.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

public class ActionOpeningToCompanyFetcherArgs(
  public val shortname: String?,
  public val username: String?,
) : NavDirections {
  private val actionId: Int = R.id.actionOpeningToCompanyFetcher

  public override fun getActionId(): Int = actionId

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionOpeningToCompanyFetcherArgs) return false
    if (shortname != other.shortname) return false
    if (username != other.username) return false
    return true
  }

  /**
   * Both keys are always written, so a null value is stored as a null string rather than left out
   * of the bundle.
   */
  public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("shortname", this.shortname)
      result.putString("username", this.username)
      return result
    }

  public override fun hashCode(): Int {
    var result = shortname?.hashCode() ?: 0
    result = 31 * result + (username?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String =
      "ActionOpeningToCompanyFetcher(shortname=$shortname, username=$username)"
}
