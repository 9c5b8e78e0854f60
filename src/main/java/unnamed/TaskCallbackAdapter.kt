/*
 * One object implements many unrelated callback interfaces, and each method casts first and second
 * to the types its kind branch expects, so an instance works only for the methods and kind values
 * it was built for; a mismatch fails with a ClassCastException. Several methods ignore kind and
 * always apply the same casts. The batch loader in transform fills one batch across priorities and
 * then attaches metadata, while execute deletes events by id or records dropped-event counts. The
 * remaining branches forward to camera, component, task and flow helpers.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.os.Trace
import android.view.Surface

import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import androidx.camera.core.processing.util.GLUtils.InputFormat

import com.cynoza.data.checkin.CheckInRepository
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException

import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.a

/**
 * Shared callback whose behaviour is chosen by [kind]; [first] and [second] hold the captured values.
 */
class TaskCallbackAdapter(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : FutureFunction, FutureCompleter, MeasurementListener, ComponentHook, Continuation<Any?, Any?>,
  StoreSection, OnCompleteListener<Any?>, OnFailureListener, ImageCallbackRef, ChainedListener, EmitterSource,
  ValueTransform, DatabaseTransform {

  /**
   * Kind 3 passes the throwable, with the repository and calendar, to
   * CheckInRepository.onLoadError; every other kind loads a batch of persisted events.
   */
  override fun transform(input: Any?): Any? {
    when (kind) {
      3 -> {
        val error = input as Throwable
        return CheckInRepository.onLoadError(first as CheckInRepository, second as Calendar, error)
      }
      else -> {
        val db = input as SQLiteDatabase
        val dbStore = first as ExecutorHolder
        val config = dbStore.config
        val maxBatchSize = config.maxBatchSize
        val context = second as TransportContextFactory
        // Events of the context's own priority come first, up to maxBatchSize.
        val events = dbStore.loadEvents(db, context, maxBatchSize)

        // Fill the remaining batch with events of the other priorities.
        for (priority in Priority.values()) {
          if (priority != context.priority) {
            // Worked example: with maxBatchSize 100 and 70 events already loaded, the next
            // priority may add at most 30; once the batch is full, the loop stops.
            val itemsRemaining = config.maxBatchSize - events.size
            if (itemsRemaining <= 0) {
              break
            }
            events.addAll(dbStore.loadEvents(db, context.withPriority(priority), itemsRemaining))
          }
        }
        val eventIdToMetadata = HashMap<Long, MutableSet<MetadataEntry>>()
        // Builds an IN list from the loaded ids; for example, ids 4, 7 and 9 give event_id IN
        // (4,7,9).
        val queryBuilder = StringBuilder("event_id IN (")
        for (i in events.indices) {
          queryBuilder.append(events[i].id)
          if (i < events.size - 1) {
            queryBuilder.append(',')
          }
        }
        queryBuilder.append(')')

        db.query(
          "event_metadata",
          arrayOf("event_id", "name", "value"),
          queryBuilder.toString(),
          null,
          null,
          null,
          null,
        ).use { cursor ->
          while (cursor.moveToNext()) {
            val rowEventDbId = cursor.getLong(0)
            // Groups metadata rows by event id, creating each set on the first row seen for that
            // id.
            var rowMetadata = eventIdToMetadata[rowEventDbId]
            if (rowMetadata == null) {
              rowMetadata = HashSet()
              eventIdToMetadata[rowEventDbId] = rowMetadata
            }
            rowMetadata.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
          }
        }

        val eventIdsIter = events.listIterator()
        while (eventIdsIter.hasNext()) {
          val persisted = eventIdsIter.next()
          // Events without any metadata rows are left as loaded.
          if (!eventIdToMetadata.containsKey(persisted.id)) {
            continue
          }
          val eventBuilder = persisted.event.toBuilder()
          val eventDbId = persisted.id
          for (entry in eventIdToMetadata[eventDbId]!!) {
            eventBuilder.addMetadata(entry.name, entry.value)
          }
          // Replacing through the list iterator keeps each event's position and id while swapping
          // in the rebuilt event with its metadata.
          eventIdsIter.set(
            PersistedEvent(
              eventDbId,
              persisted.context,
              eventBuilder.build(),
            ),
          )
        }
        return events
      }
    }
  }

  /**
   * Kind 0 calls a() on the session, releases the captured surface and returns the session's m()
   * future; other kinds check the list of resolved surfaces.
   */
  override fun apply(input: Any?): ListenableFuture<*> {
    when (kind) {
      0 -> {
        val captureSession = first as androidx.camera.camera2.internal.m
        captureSession.a()
        (second as CaptureSurface).release()
        return captureSession.m()
      }
      else -> {
        val surfaces = input as List<*>
        val syncCaptureSessionBase = first as SyncCaptureSessionBase
        Logger.d("SyncCaptureSessionBase", "[$syncCaptureSessionBase] getSurface done with results: $surfaces")
        val result: ImmediateFuture
        // An empty list and a list containing null both give a failed future; otherwise the list
        // itself is returned as an immediate future.
        if (surfaces.isEmpty()) {
          result = ImmediateFuture(
            IllegalArgumentException("Unable to open capture session without surfaces"),
            1,
          )
        } else if (surfaces.contains(null)) {
          // The index of the first null picks the matching surface from second, so second must be
          // a list aligned with the results.
          val index = surfaces.indexOf(null)
          val surface = (second as List<*>)[index] as CaptureSurface
          val surfaceClosedException = SurfaceClosedException("Surface closed", surface)
          result = ImmediateFuture(surfaceClosedException, 1)
        } else {
          result = Futures.immediateFuture(surfaces)
        }
        return result
      }
    }
  }

  /**
   * Ignores kind: chooses YUV input only when the camera supports it and the measurement asks for
   * it, and rebuilds the renderer program only when the format changes.
   */
  override fun update(info: Measurement) {
    val activeFlag = first as ActiveFlag
    var inputFormat = InputFormat.DEFAULT
    if ((second as SurfaceRequest).camera.supportsYuv() && info.usesYuv) {
      inputFormat = InputFormat.YUV
    }
    val renderer = activeFlag.renderer
    // The renderer must already be initialized, and this must run on its GL thread.
    GlChecks.checkState(renderer.initialized, true)
    GlChecks.checkThread(renderer.glThread)
    if (renderer.inputFormat != inputFormat) {
      renderer.inputFormat = inputFormat
      renderer.rebuildProgram(renderer.programConfig)
    }
  }

  /**
   * Both branches forward to the callback in second, passing first cast to a type that depends on
   * kind.
   */
  override fun onResult(result: ImageResult) {
    when (kind) {
      11 -> {
        val inProgressImageCapture = first as TaggedDelegate
        (second as ImageCallbackRef).onResult(inProgressImageCapture)
      }
      else -> {
        val takePictureRequest = first as PictureRequest
        (second as ImageCallbackRef).onResult(takePictureRequest)
      }
    }
  }

  /**
   * Kind 1 takes the start time and passes it, the context and the completer to a task posted on
   * the CameraX executor; kind 18 stores the completer in the shared reference; other kinds hand
   * the surface to the preview request with a direct executor. Each branch returns a label
   * describing the operation.
   */
  override fun startInit(completer: androidx.concurrent.futures.b): Any? {
    when (kind) {
      1 -> {
        val cameraX = first as androidx.camera.core.b
        val startTimeMs = SystemClock.elapsedRealtime()
        val context = second as Context
        val executor = cameraX.d
        executor.execute(
          androidx.camera.core.a(
            1,
            startTimeMs,
            context,
            cameraX,
            completer,
            executor,
          ),
        )
        return "CameraX initInternal"
      }
      18 -> {
        val provider = first as SurfaceRequest
        val completerThat = second as AtomicReference<androidx.concurrent.futures.b>
        completerThat.set(completer)
        return "SurfaceRequest-surface-recreation(" + provider.hashCode() + ")"
      }
      else -> {
        val textureViewImpl = first as TextureViewImpl
        Logger.d("TextureViewImpl", "Surface set on Preview.")
        val request = textureViewImpl.surfaceRequest
        val executor = CameraExecutors.directExecutor()
        val listener = SwitchConsumer(completer, 2)
        val surface = second as Surface
        request.provideSurface(surface, executor, listener)
        return "provideSurface[request=" + textureViewImpl.surfaceRequest + " surface=" + surface + "]"
      }
    }
  }

  override fun createValue(container: ComponentContainer): Any? {
    when (kind) {
      4 -> {
        val registrarName = first as String
        val componentDef = second as ComponentDef
        // Trace sections are begun and ended in try/finally, so an exception from the factory
        // still closes the section named after the registrar.
        try {
          Trace.beginSection(registrarName)
          return componentDef.factory.createValue(container)
        } finally {
          Trace.endSection()
        }
      }
      else -> {
        // Other kinds read the Context from the container and pair the extracted version with the
        // name in first.
        val context = container.get(Context::class.java) as Context
        val version = (second as IndexedCallback).extract(context)
        return VersionEntry(first as String, version)
      }
    }
  }

  /**
   * Forwards each event to both listeners, first and then second.
   */
  override fun onEvent(event: ListenerEvent) {
    (first as ChainedListener).onEvent(event)
    (second as ChainedListener).onEvent(event)
  }

  override fun execute(): Any? {
    when (kind) {
      21 -> {
        val dbHelper = (first as UploadWorker).eventStore as ExecutorHolder
        val ids = second as Iterable<*>
        // Skipping an empty id list means no DELETE runs with an empty IN clause.
        if (ids.iterator().hasNext()) {
          val sql = "DELETE FROM events WHERE _id in " + ExecutorHolder.toInClause(ids)
          dbHelper.getDatabase().compileStatement(sql).execute()
        }
        return null
      }
      else -> {
        val uploadWorker = first as UploadWorker
        // Other kinds record each backend's count as dropped events with the invalid-payload
        // reason; every count must be an Int.
        for ((backendName, count) in second as Map<*, *>) {
          val l = (count as Int).toLong()
          val v = Reason.INVALID_PAYLOD
          (uploadWorker.metricsStore as ExecutorHolder).recordDroppedEvents(l, v, backendName as String)
        }
        return null
      }
    }
  }

  override fun subscribe(emitter: FlowEmitter) {
    a(first as CoroutineContext, second as Flow<*>, emitter)
  }

  override fun onComplete(task: Task<Any?>) {
    (first as EnhancedIntentService).a(second as Intent)
  }

  override fun onFailure(e: Exception) {
    val settingsResolver = first as SettingsResolver
    val onFinished = second as (Boolean) -> Unit
    // Only a resolvable exception starts resolution; if starting it fails, or for any other
    // exception, onFinished receives false. When resolution starts, onFinished is not called here.
    if (e is ResolvableApiException) {
      try {
        e.startResolutionForResult(settingsResolver.activity, 4736244)
      } catch (sendException: IntentSender.SendIntentException) {
        onFinished(false)
      }
    } else {
      onFinished(false)
    }
  }

  override fun then(task: Task<Any?>): Any? {
    when (kind) {
      5 -> {
        val fetchHandler = first as FetchHandler
        val fetchTime = second as Date
        // Kind 5 records the fetch outcome in shared preferences under the metadata lock: on
        // success, status -1 and the fetch time; when throttled, 2; for other failures, 1. A
        // failed task without an exception writes nothing, and the task is returned unchanged.
        if (task.isSuccessful) {
          val metadata = fetchHandler.metadata
          synchronized(metadata.lock) {
            metadata.prefs.edit().putInt("last_fetch_status", -1)
              .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
          }
        } else {
          val exception = task.exception
          if (exception != null) {
            if (exception is FirebaseRemoteConfigFetchThrottledException) {
              val metadata = fetchHandler.metadata
              synchronized(metadata.lock) {
                metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
              }
            } else {
              val metadata = fetchHandler.metadata
              synchronized(metadata.lock) {
                metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
              }
            }
          }
        }
        return task
      }
      8 -> {
        // Kind 8 dispatches the intent again only on Android O or later and only when the task's
        // integer result is 402; otherwise the task passes through.
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
          IntentDispatcher.dispatch(first as Context, second as Intent)
            .continueWith(IndexedExecutor(1), IndexedCallback(10))
        } else {
          task
        }
      }
      else -> {
        val requestDeduplicator = first as RequestDeduplicator
        val key = second as String
        // Other kinds remove the key from the pending map while holding the deduplicator's lock,
        // then return the task unchanged.
        synchronized(requestDeduplicator) {
          (requestDeduplicator.pending as RequestMap).remove(key)
          return task
        }
      }
    }
  }
}
