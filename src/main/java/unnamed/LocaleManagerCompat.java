/*
 * Casts an untyped object to LocaleManager and returns its application or system locale list.
 * Callers must pass a real LocaleManager, which exists only from API level 33, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class LocaleManagerCompat {
    public static LocaleList getApplicationLocales2(Object locale) {
        return ((LocaleManager) locale).getApplicationLocales();
    }

    public static LocaleList getSystemLocales2(Object locale) {
        return ((LocaleManager) locale).getSystemLocales();
    }
}
