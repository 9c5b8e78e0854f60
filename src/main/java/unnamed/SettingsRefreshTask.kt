/*
 * An Rx Action that, when run, calls TerminalService.sendEmvToken with the view model's terminal
 * service. It then posts a SettingsState built from flag to stateProcessor.
 */
package unnamed

import com.cynoza.cardreader.services.TerminalService
import io.reactivex.functions.Action
import com.cynoza.settings.viewmodel.SettingsViewModel

class SettingsRefreshTask(
    val viewModel: SettingsViewModel,
    val flag: Boolean,
): Action {
    override fun run() {
        val settingsViewModel = viewModel
        TerminalService.sendEmvToken(settingsViewModel.terminalService)
        val state = SettingsState(flag)
        settingsViewModel.stateProcessor.postValue(state)
    }
}
