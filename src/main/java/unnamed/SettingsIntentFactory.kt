package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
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

    /** The card-reader discovery screen, when no reader is known yet. */
    fun createDiscoveryIntent(): Intent = intentFactory.createDiscoveryIntent()

    /** The card-reader details screen, with the extras CardReaderDetailsActivity reads. */
    fun createDetailsIntent(serialNumber: String, type: String, batteryLevel: Float?, softwareVersion: String?): Intent =
        Intent(Intent.ACTION_VIEW)
            .setClassName(intentFactory.context, "com.cynoza.cardreader.details.ui.CardReaderDetailsActivity")
            .putExtra("READER_ID", serialNumber)
            .putExtra("READER_TYPE", type)
            .putExtra("BATTERY_LEVEL", batteryLevel ?: 0f)
            .putExtra("SOFTWARE_VERSION", softwareVersion)

    /** The launcher, started in a fresh task after logout so that it routes to login. */
    fun getIntent(): Intent? = intentFactory.context.packageManager.getLaunchIntentForPackage(intentFactory.context.packageName)

    fun createFreshLoginIntent(intent: Intent): Intent = Intent.makeRestartActivityTask(intent.component)

    /** From the intro screen to the company shortname screen of the login flow. */
    fun showSpecifyCompany(fragment: Fragment) {
        NavHostFragment.findNavController(fragment).navigate(ResourceIds.actionOpeningToCompanyFetcher)
    }
}
