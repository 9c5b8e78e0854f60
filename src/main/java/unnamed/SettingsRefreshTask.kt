package unnamed

import com.cynoza.cardreader.services.sendEmvToken
import com.cynoza.settings.viewmodel.SettingsViewModel

class SettingsRefreshTask(
    val viewModel: SettingsViewModel,
    val flag: Boolean,
): Task2 {
    /**
     * The EMV token is sent before the state carrying flag is processed.
     */
    override fun run() {
        val settingsViewModel = viewModel
        settingsViewModel.terminalService.sendEmvToken()
        val state = SettingsState(flag)
        settingsViewModel.stateProcessor.process(state)
    }
}
