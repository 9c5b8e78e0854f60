/*
 * Maps each AppRouter.SettingsScreen ordinal to a switch case number, MAIN to 1 and ENVIRONMENT to
 * 2, with other constants left at 0.
 */
package unnamed;

import com.cynoza.navigation.AppRouter;

public abstract class SettingsScreenSwitchMap {
    public static final int[] $SwitchMap$com$cynoza$navigation$AppRouter$SettingsScreen;

    static {
        int[] map = new int[AppRouter.SettingsScreen.values().length];
        // Each entry is guarded so that a constant missing at run time leaves its slot at 0
        // instead of failing class initialisation.
        try {
            map[AppRouter.SettingsScreen.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppRouter.SettingsScreen.ENVIRONMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$cynoza$navigation$AppRouter$SettingsScreen = map;
    }
}
