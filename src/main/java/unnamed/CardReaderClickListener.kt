/*
 * Dispatches clicks on the card reader details screen by kind. Kind 0 goes back, and kind 1 sends
 * the EMV token and then forgets the last reader id. Every other kind installs an available reader
 * update.
 */
package unnamed

import android.view.View
import com.cynoza.cardreader.details.ui.CardReaderDetailsActivity
import com.cynoza.cardreader.services.TerminalService

class CardReaderClickListener(
    val activity: CardReaderDetailsActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                val viewModel = activity.viewModel
                TerminalService.sendEmvToken(viewModel.terminalService)
                // Runs after sendEmvToken, so the token goes out before the stored reader id is
                // cleared.
                viewModel.cardReaderRepository.clearLastReaderId()
            }
            else -> {
                val terminalService = activity.viewModel.terminalService
                // Only install an update while a reader is connected
                if (terminalService.connectedReader() != null) {
                    // If no terminal instance exists, the safe call skips the install silently.
                    terminalService.terminalOrNull?.installAvailableUpdate()
                }
            }
        }
    }
}
