package unnamed

import androidx.lifecycle.ViewModel
import com.cynoza.data.user.UserRepository

class UserViewModel(val userRepository: UserRepository) : ViewModel(), Clearable {
    val eventChannel: EventChannel = EventChannel()
    val disposables: CompositeDisposable = CompositeDisposable(0)

    /**
     * Disposes every subscription held in disposables when this object is released.
     */
    public override fun release() {
        disposables.dispose()
    }
}
