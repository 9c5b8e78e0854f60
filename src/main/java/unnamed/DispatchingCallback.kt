/*
 * One class stands in for many small callbacks: the kind passed at construction picks the branch
 * that each interface method runs. The transition kinds 8 to 12 are kept as shared companion
 * instances. apply serves kinds 3 to 5 plus a Throwable fallback, and getComponents picks a
 * registrar. onFailure logs whatever the kind is.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import androidx.camera.view.PreviewView
import androidx.transition.Transition

import com.cynoza.data.sonar.SonarRepository
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.remoteconfig.RemoteConfigRegistrar

class DispatchingCallback(val kind: Int): OnFailureListener, TransitionListener,
    Function, ComponentFactory, ExceptionListener, Action, Consumer {
    override fun onFailure(it: Exception) {
        Log.e("QR_CAMERA", "Barcode scanning failed", it)
    }

    fun notifyListener(listener: TransitionObserver, transition: Transition, reverse: Boolean) {
        // Kinds 8 to 11 map to start, end, cancel and pause; every other kind, including 12 and 0,
        // resumes.
        when (kind) {
            8 -> listener.onTransitionStart(transition)
            9 -> listener.onTransitionEnd(transition)
            10 -> listener.onTransitionCancel(transition)
            11 -> listener.onTransitionPause()
            else -> listener.onTransitionResume()
        }
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            3 ->
                value as List<*>
            4 -> {
                value as SQLiteDatabase
                // The join keeps only transport contexts that have at least one row in events, and
                // distinct drops the repeats that a context with several events would give.
                val cursor = value.rawQuery(
                    "SELECT distinct t._id, t.backend_name,"
                            + " t.priority, t.extras FROM transport_contexts AS t, events AS e"
                            + " WHERE e.context_id = t._id",
                    arrayOf<String?>(),
                )
                val results: MutableList<TransportContext> = ArrayList()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        // Columns are read by index, so reordering the select list would break
                        // these reads.
                        builder.priority = PriorityMapper.fromValue(cursor.getInt(2))

                        val contextBlob = cursor.getString(3)
                        // Extras are stored as Base64 text, and a null column gives null extras
                        // rather than an empty array.
                        builder.extras = if (contextBlob == null) null else Base64.decode(contextBlob, Base64.DEFAULT)
                        results.add(builder.build())
                    }
                } finally {
                    // Closing in finally frees the cursor even when decoding or build throws.
                    cursor.close()
                }
                return results
            }
            5 -> {
                value as Cursor
                // For example, a count of 0 gives false and a count of 3 gives true.
                return value.count > 0
            }
            else -> return SonarRepository.emptyResponseOnError(value as Throwable)
        }
        return null
    }

    override fun onException(exception: Exception) {}

    override fun getComponents(container: ComponentContainer): Any? {
        when (kind) {
            // Every kind other than 2, transition kinds included, falls through to
            // TransportRegistrar.
            2 -> return RemoteConfigRegistrar.a(container)
            else -> return TransportRegistrar.a(container)
        }
    }


    /**
     * The view is not kept, and kind 0 lands in each method's default branch.
     */
    constructor(view: PreviewView) : this(kind = 0)

    companion object {
        @JvmField
        val transitionStartHandler = DispatchingCallback(kind = 8)
        @JvmField
        val transitionEndHandler = DispatchingCallback(kind = 9)
        @JvmField
        val transitionCancelHandler = DispatchingCallback(kind = 10)
        @JvmField
        val transitionPauseHandler = DispatchingCallback(kind = 11)
        @JvmField
        val transitionResumeHandler = DispatchingCallback(kind = 12)
    }

}
