package unnamed

import android.content.Intent
import com.cynoza.navigation.AppRouter
import kotlin.NoWhenBranchMatchedException

class SettingsIntentFactory(val intentFactory: CardReaderIntentFactory) {

    /**
     * Screens are matched by ordinal, so reordering the SettingsScreen constants changes which
     * activity opens. Ordinals other than 0 and 1 throw NoWhenBranchMatchedException.
     */
    fun createSettingsIntent(settingsScreen: AppRouter.SettingsScreen): Intent = when (settingsScreen.ordinal) {
        0 -> Intent(Intent.ACTION_VIEW).setClassName(
            intentFactory.context,
            "com.cynoza.settings.ui.SettingsActivity",
        )
        1 -> Intent(Intent.ACTION_VIEW).setClassName(
            intentFactory.context,
            "com.cynoza.settings.ui.EnvironmentSelectionActivity",
        )
        else -> throw NoWhenBranchMatchedException()
    }
}
