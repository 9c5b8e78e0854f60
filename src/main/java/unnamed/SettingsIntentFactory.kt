package unnamed

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.cynoza.analytics.Analytics
import org.koin.core.context.GlobalContext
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

    /** A help page in a Custom Tab, titled; the event is logged as the page is asked for. */
    fun createWebIntent(url: String, title: String, event: Analytics.Event): Intent {
        GlobalContext.get().get<AnalyticsTracker>().logEvent(event, null)
        return CustomTabsIntent.Builder().setShowTitle(true).build().intent
            .setData(Uri.parse(url))
            .putExtra(Intent.EXTRA_TITLE, title)
    }

    /** This app's page in the store app; createOpenBrowserIntent is the same page on the web. */
    fun createOpenPlayStoreIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intentFactory.context.packageName))

    fun createOpenBrowserIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + intentFactory.context.packageName))

    /** The launcher, started in a fresh task after logout so that it routes to login. */
    fun getIntent(): Intent? = intentFactory.context.packageManager.getLaunchIntentForPackage(intentFactory.context.packageName)

    fun createFreshLoginIntent(intent: Intent): Intent = Intent.makeRestartActivityTask(intent.component)

    /** From the intro screen to the company shortname screen of the login flow. */
    fun showSpecifyCompany(fragment: Fragment) {
        NavHostFragment.findNavController(fragment).navigate(ResourceIds.actionOpeningToCompanyFetcher)
    }
}
