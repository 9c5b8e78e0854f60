/*
 * Packages login details into a navigation action. getActionId names the destination, and
 * getArguments copies the five constructor values and manual into a Bundle under fixed string
 * keys. equals, hashCode and toString all use the same six values, so two actions with equal
 * fields compare equal and hash alike.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

public class ActionLoginToResetPassword(
  public val shortname: String,
  public val username: String,
  public val token: String,
  public val remember: Boolean,
  public val `protected`: Boolean
) : NavDirections {
  override fun getActionId(): Int = R.id.actionLoginToResetPassword

  override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("shortname", this.shortname)
      result.putString("username", this.username)
      result.putString("token", this@ActionLoginToResetPassword.token)
      result.putBoolean("remember", this.remember)
      // manual is declared below, but getArguments can only be called on a constructed instance,
      // so its initializer has already run and false is stored.
      result.putBoolean("manual", this.manual)
      result.putBoolean("protected", this.`protected`)
      return result
    }
  /**
   * manual is not a constructor parameter, so every instance holds false. It still takes part in
   * equals and hashCode, where it can never tell two instances apart.
   */
  public val manual: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionLoginToResetPassword) return false
    if (shortname != other.shortname) return false
    if (username != other.username) return false
    if (token != other.token) return false
    if (remember != other.remember) return false
    if (manual != other.manual) return false
    return `protected` == other.`protected`
  }

  /**
   * Fields are folded in the same order that equals compares them, each step multiplying by 31
   * before adding the next hash, so equal actions give equal hashes.
   */
  override fun hashCode(): Int {
    var result = shortname.hashCode()
    result = result * 31 + username.hashCode()
    result = result * 31 + token.hashCode()
    result = result * 31 + remember.hashCode()
    result = result * 31 + manual.hashCode()
    result = result * 31 + `protected`.hashCode()
    return result
  }

  override fun toString(): String =
    "ActionLoginToResetPassword(shortname=" + shortname + ", username=" + username + ", token=" + token +
      ", remember=" + remember + ", manual=" + manual + ", protected=" + `protected` + ")"
}
