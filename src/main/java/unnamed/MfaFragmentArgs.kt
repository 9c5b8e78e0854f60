/*
 * Navigation arguments for a multi-factor step: four required strings and two required flags,
 * rebuilt from a Bundle by fromBundle, which rejects any missing key and any null string. Equality
 * and hashCode cover all six values, so two instances differ if any one of them does.
 */
package unnamed

import androidx.navigation.NavArgs

import android.os.Bundle

public class MfaFragmentArgs(
  public val shortname: String,
  public val username: String,
  public val password: String,
  public val maskedNumber: String,
  public val remember: Boolean,
  public val isProtected: Boolean,
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MfaFragmentArgs) return false
    if (shortname != other.shortname) return false
    if (username != other.username) return false
    if (password != other.password) return false
    if (maskedNumber != other.maskedNumber) return false
    if (remember != other.remember) return false
    if (isProtected != other.isProtected) return false
    return true
  }

  /**
   * Standard 31-multiplier hash in declaration order; for example, with remember and isProtected
   * both false, the last two steps each add the Boolean hash code 1237.
   */
  public override fun hashCode(): Int {
    var result = shortname.hashCode()
    result = 31 * result + username.hashCode()
    result = 31 * result + password.hashCode()
    result = 31 * result + maskedNumber.hashCode()
    result = 31 * result + remember.hashCode()
    result = 31 * result + isProtected.hashCode()
    return result
  }

  public override fun toString(): String =
      "MFAFragmentArgs(shortname=$shortname, username=$username, password=$password, maskedNumber=$maskedNumber, remember=$remember, protected=$isProtected)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): MfaFragmentArgs {
      // Setting the class loader before any read lets the bundle unpack its contents with this
      // class's loader.
      bundle.setClassLoader(MfaFragmentArgs::class.java.getClassLoader())
      // Each string argument must be both present and non-null; a key that is present with a null
      // value fails with a different message than an absent key.
      val __shortname : String?
      if (bundle.containsKey("shortname")) {
        __shortname = bundle.getString("shortname")
        if (__shortname == null) {
          throw IllegalArgumentException("Argument \"shortname\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shortname\" is missing and does not have an android:defaultValue")
      }
      val __username : String?
      if (bundle.containsKey("username")) {
        __username = bundle.getString("username")
        if (__username == null) {
          throw IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"username\" is missing and does not have an android:defaultValue")
      }
      val __password : String?
      if (bundle.containsKey("password")) {
        __password = bundle.getString("password")
        if (__password == null) {
          throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
      }
      val __maskedNumber : String?
      if (bundle.containsKey("maskedNumber")) {
        __maskedNumber = bundle.getString("maskedNumber")
        if (__maskedNumber == null) {
          throw IllegalArgumentException("Argument \"maskedNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"maskedNumber\" is missing and does not have an android:defaultValue")
      }
      // Booleans are checked only for presence, since getBoolean cannot return null; the
      // containsKey test is what stops a missing key from silently becoming false.
      val __remember : Boolean
      if (bundle.containsKey("remember")) {
        __remember = bundle.getBoolean("remember")
      } else {
        throw IllegalArgumentException("Required argument \"remember\" is missing and does not have an android:defaultValue")
      }
      val __isProtected : Boolean
      // The flag is read from the key protected, not isProtected, so a bundle written with the
      // property name fails here.
      if (bundle.containsKey("protected")) {
        __isProtected = bundle.getBoolean("protected")
      } else {
        throw IllegalArgumentException("Required argument \"protected\" is missing and does not have an android:defaultValue")
      }
      // Reaching this point means every check passed, so the nullable locals are smart-cast to
      // non-null.
      return MfaFragmentArgs(__shortname, __username, __password, __maskedNumber, __remember, __isProtected)
    }
  }
}
