package unnamed

import android.os.Build
import java.util.Locale

object BuildVersionCompat {

    /**
     * This is always 0; the init block reads extension versions but never assigns them here.
     */
    @JvmField
    val extensionVersion: Int = 0

    init {
        val sdk = Build.VERSION.SDK_INT
        val reader = ExtensionVersionReader
        // Extension versions are queried on API 30+, the results are not kept
        if (sdk >= 30) {
            reader.readExtensionVersion(30)
        }
        if (sdk >= 30) {
            reader.readExtensionVersion(31)
        }
        if (sdk >= 30) {
            reader.readExtensionVersion(33)
        }
        if (sdk >= 30) {
            reader.readExtensionVersion(1000000)
        }
    }

    /**
     * Returns true if [buildCodename] is a pre-release codename at or after [codename].
     */
    @JvmStatic
    fun isPreviewAtLeast(codename: String, buildCodename: String): Boolean {
        // "REL" means the build is not a pre-release build.
        if ("REL" == buildCodename) {
            return false
        }

        // Otherwise compare them lexically.
        val buildUpper = buildCodename.uppercase(Locale.ROOT)
        // Locale.ROOT keeps the case mapping independent of the device locale.
        val codenameUpper = codename.uppercase(Locale.ROOT)
        // For example, "UPSIDEDOWNCAKE" compares at or after "TIRAMISU" because U sorts after T.
        return buildUpper.compareTo(codenameUpper) >= 0
    }

    /**
     * Returns if the current platform version is at least Tiramisu, or a Tiramisu preview.
     */
    @JvmStatic
    fun isTiramisuOrLater(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk < 33) {
            // An API 32 build whose codename is at or after Tiramisu counts as Tiramisu.
            if (sdk >= 32 && isPreviewAtLeast("Tiramisu", Build.VERSION.CODENAME)) {
                return true
            }
            return false
        }
        return true
    }
}
