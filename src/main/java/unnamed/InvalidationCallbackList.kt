/*
 * When the process behind a registered invalidation callback dies, its cookie, which must be an
 * Int, is removed from the service's b.
 */
package unnamed

import android.os.RemoteCallbackList
import androidx.room.MultiInstanceInvalidationService

class InvalidationCallbackList(val service: MultiInstanceInvalidationService) : RemoteCallbackList<InvalidationCallback>() {

    override fun onCallbackDied(callback: InvalidationCallback, cookie: Any) {
        service.b.remove(cookie as Int)
    }
}
