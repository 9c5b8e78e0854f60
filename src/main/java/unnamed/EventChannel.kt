package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * LiveData a view model posts its events and states to; observers get the latest value.
 */
open class EventChannel<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
