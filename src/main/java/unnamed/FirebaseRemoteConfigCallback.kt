/*
 * Plugs into Play services Task chains for remote config in three roles. As a continuation, it
 * clears the fetch handler's cached task and stored file and then forwards parsed ABT experiments.
 * As a success continuation, it waits for both handlers' loads and combines them through
 * ConfigCombiner. As a completion listener, its kind chooses between rerunning that chain and
 * logging three config values.
 */
package unnamed

import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.AbtException
import org.json.JSONException

class FirebaseRemoteConfigCallback(val firebaseRemoteConfig: RemoteConfigManager2,  val kind: Int) : Continuation<ConfigContainer?, Boolean>, SuccessContinuation<Void?, Boolean>, OnCompleteListener<Boolean> {
    override fun then(task: Task<ConfigContainer?>): Boolean {
        // A failed task yields false and leaves the cache and the stored file untouched.
        if (!task.isSuccessful) {
            return false
        }
        val activatedConfigs = firebaseRemoteConfig.fetchHandler
        synchronized(activatedConfigs) {
            // The cache becomes an already completed task with a null result, set while holding
            // the handler's lock, and the file is then deleted while holding the storage's lock.
            activatedConfigs.cachedTask = Tasks.forResult(null)
        }
        val storage = activatedConfigs.storage
        synchronized(storage) {
            storage.context.deleteFile(storage.fileName)
        }
        val result = task.result
        // True is returned even when the result is null or parsing fails; those cases are only
        // logged, JSON errors as errors and ABT errors as warnings.
        if (result != null) {
            val abtExperiments = result.abtExperiments
            val abTesting = firebaseRemoteConfig.abTesting
            if (abTesting != null) {
                try {
                    abTesting.updateExperiments(RemoteConfigManager2.parseExperiments(abtExperiments))
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                } catch (e: AbtException) {
                    Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                }
            }
        } else {
            Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
        }
        return true
    }

    override fun then(p0: Void?): Task<Boolean> {
        val fetchAsyncConfigDataTask = firebaseRemoteConfig.fetchHandler.loadTask()
        val fetchAsyncRealtimeDataTask = firebaseRemoteConfig.realtimeHandler.loadTask()

        val listTask: Array<Task<*>> = arrayOf(fetchAsyncConfigDataTask, fetchAsyncRealtimeDataTask)

        // whenAllComplete finishes once both loads end, whether they succeeded or failed, and
        // ConfigCombiner then runs on the manager's executor.
        return Tasks.whenAllComplete(*listTask).continueWithTask(
            firebaseRemoteConfig.executor, ConfigCombiner(firebaseRemoteConfig, 4, fetchAsyncConfigDataTask, fetchAsyncRealtimeDataTask)
        )
    }

    override fun onComplete(p0: Task<Boolean>) {
        when (kind) {
            3 -> {
                val fetchAsyncConfigDataTask = firebaseRemoteConfig.fetchHandler.loadTask()
                val fetchAsyncRealtimeDataTask = firebaseRemoteConfig.realtimeHandler.loadTask()

                val listTask: Array<Task<*>> = arrayOf(fetchAsyncConfigDataTask, fetchAsyncRealtimeDataTask)

                // Kind 3 repeats the load-and-combine chain and attaches a kind-4 callback, so
                // that callback's completion goes to the logging branch.
                Tasks.whenAllComplete(*listTask).continueWithTask(
                    firebaseRemoteConfig.executor, ConfigCombiner(firebaseRemoteConfig, 4, fetchAsyncConfigDataTask, fetchAsyncRealtimeDataTask)
                ).addOnCompleteListener(FirebaseRemoteConfigCallback(firebaseRemoteConfig, 4))
            }
            else -> {
                Log.d("RemoteConfig", "Stripe NFC Payments = ${firebaseRemoteConfig.getBoolean("stripe_nfc_payment")}")
                Log.d("RemoteConfig", "Stripe NFC Payments allowed countries = ${firebaseRemoteConfig.getString("stripe_nfc_payment_allowed_countries")}")
                Log.d("RemoteConfig", "QR Offline scanning allowed = ${firebaseRemoteConfig.getBoolean("qr_scanning_offline")}")
            }
        }
    }

}
