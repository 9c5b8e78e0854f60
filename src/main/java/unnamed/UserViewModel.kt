/*
 * Holds a user repository, an event channel and Rx subscriptions; when the view model is cleared,
 * every subscription in disposables is disposed.
 */
package unnamed

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import com.cynoza.data.user.UserRepository

class UserViewModel(val userRepository: UserRepository) : ViewModel(), Clearable {
    val eventChannel: EventChannel<Any?> = EventChannel()
    val disposables: CompositeDisposable = CompositeDisposable()

    public override fun onCleared() {
        disposables.dispose()
    }
}
