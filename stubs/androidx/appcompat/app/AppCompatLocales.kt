// Stand-in for AppCompatDelegate.setApplicationLocales, which only appcompat 1.6+ has (the build
// links 1.3.1): makes the given locales the process defaults, which new contexts and recreated
// screens then use.
package androidx.appcompat.app

import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import java.util.Locale

object AppCompatLocales {
    @JvmStatic
    fun setApplicationLocales(locales: LocaleListCompat) {
        if (locales.isEmpty) return
        locales[0]?.let { Locale.setDefault(it) }
        LocaleList.setDefault(locales.unwrap() as LocaleList)
    }
}
