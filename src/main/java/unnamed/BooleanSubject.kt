package unnamed

import io.reactivex.subjects.Subject

/** A stream of on/off states, such as whether a network is usable. */
typealias BooleanSubject = Subject<Boolean>
