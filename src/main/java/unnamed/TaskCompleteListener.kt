/*
 * Handles a finished string task according to kind. For kind 0, a failed task, or a null or empty
 * result, releases registrationLock. A non-empty result goes to sendDeviceToken instead, and that
 * branch does not unlock here.
 */
package unnamed

import com.cynoza.service.NotificationConnectionManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskCompleteListener(
    val service: NotificationConnectionManager,
    val kind: Int
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        when (kind) {
            0 -> {
                // Success is checked first because reading result from a failed Task throws.
                if (!task.isSuccessful) {
                    service.registrationLock.unlock()
                    return
                }

                val deviceToken = task.result

                if(!deviceToken.isNullOrEmpty()) {
                    // The lock stays held on this path unless sendDeviceToken releases it.
                    NotificationConnectionManager.sendDeviceToken(service, task.result)
                } else {
                    service.registrationLock.unlock()
                }
            }

            else -> {
                // Requests a token; the returned task is not observed here.
                service.firebaseMessaging.token
            }
        }
    }

}
