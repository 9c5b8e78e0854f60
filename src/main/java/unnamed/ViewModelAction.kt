package unnamed

import io.reactivex.functions.Action

/**
 * Runs once the lock screen's logout has ended: tells the screen, which then opens login.
 */
class ViewModelAction(private val viewModel: UserViewModel, private val kind: Int) : Action {
    override fun run() {
        viewModel.eventChannel.postValue(kind)
    }
}
