package unnamed

import android.content.Context
import android.content.Intent

/**
 * Builds the intents that open the app's screens by class name, from the application context.
 * The launcher (MainInteractor's navigator) and the card-reader and settings routes share it.
 */
class CardReaderIntentFactory(@JvmField val context: Context) {

    fun createDiscoveryIntent(): Intent = Intent(Intent.ACTION_VIEW)
        .setClassName(context, "com.cynoza.cardreader.discovery.ui.CardReaderDiscoveryActivity")

    fun readerSettingsIntent(readerId: String, readerType: String, batteryLevel: Float, softwareVersion: String): Intent =
        Intent().setClassName(context, "com.cynoza.cardreader.details.ui.CardReaderDetailsActivity")
            .putExtra("READER_ID", readerId)
            .putExtra("READER_TYPE", readerType)
            .putExtra("BATTERY_LEVEL", batteryLevel)
            .putExtra("SOFTWARE_VERSION", softwareVersion)

    fun settingsIntent(): Intent = Intent().setClassName(context, "com.cynoza.settings.ui.SettingsActivity")
}
