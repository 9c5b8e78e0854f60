package unnamed

import androidx.lifecycle.MutableLiveData

/** A view model's observable value; com.cynoza.extensions posts to it on the main thread. */
open class EventChannel<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(initial: T) : super(initial)
}
