/*
 * Describes one snackbar as a consumable value: a title, an action label and optional action
 * intent, plus optional analytics events for being shown, dismissed and acted on.
 */
package unnamed

import android.content.Intent
import com.cynoza.analytics.Analytics.Event
import com.cynoza.data.consumable.ConsumableValue

data class TerminalSnackbarBroadcast(
    val titleCaption: String,
    val actionCaption: String,
    val actionIntent: Intent?,
    val shownEvent: Event?,
    val dismissedEvent: Event?,
    val actionEvent: Event?
) : ConsumableValue()
