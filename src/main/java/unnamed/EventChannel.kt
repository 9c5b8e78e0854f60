package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that view models publish their state and events through.
 */
open class EventChannel<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(initialValue: T) : super(initialValue)
}
