/*
 * Implements several unrelated callbacks in one class: reports errors to ReportOwner, notifies
 * weakly held listener targets, registers report encoders, builds components from a dependency
 * container, pads a root view by window insets, supplies a print message, and gives fixed answers
 * for a Task continuation and a scale. Only create looks at type; the other members behave the
 * same for every instance. The companion keeps four preset instances with types 1 to 4 and a
 * mutable instance slot.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException

/**
 * type is read only by create: 3 delegates to AnalyticsConnectorRegistrar, and any other value
 * takes the container-scanning branch.
 */
open class MultiTypeHandler(@JvmField val `type`: Int) : ComponentCreator, EncoderConfigurator, InsetsListener,
    Continuation<Any?, Any?>, ItemConsumer, MessageProvider {

  /**
   * values and animator are not used; instances built this way always have type 12.
   */
  constructor(values: IntArray, animator: ValueAnimator) : this(12)

  /**
   * Reports the consumed error wrapped in [OnErrorNotImplementedException]
   *
   * @param t the error to report
   */
  override fun accept(t: Any?) {
    // The cast requires t to be a non-null Throwable; anything else throws before ReportOwner is
    // reached.
    ReportOwner.onError(OnErrorNotImplementedException((t as Throwable)))
  }

  /**
   * Notifies the entry's target when it is still reachable and accepts [key]
   *
   * @param entry entry holding a weak reference to the target
   * @param key key the reference has to match
   */
  fun dispatchTo(
    entry: Any?,
    key: ListenerKey?,
    cause: Int
  ) {
    // entry must be a ListenerEntry, and its ref is checked both for reachability and for the key
    // it was bound with.
    val ref = (entry as ListenerEntry).ref
    val target = ref.get() as ListenerTarget?
    if (target == null) {
      // A cleared reference is purged so the dead entry drops out, and the null target then makes
      // the next check fail.
      ref.purge()
    }
    // The key is compared by identity, so an equal but different ListenerKey does not notify.
    if (target != null &&
        ref.key === key &&
        target.shouldNotify(key, cause)) {
      target.notifyChanged()
    }
  }

  /**
   * Registers 21 report kinds, each once as its own class and once as its Value class, both mapped
   * to that kind's single encoder instance.
   */
  override fun configure(ko: EncoderRegistry) {
    ko.registerEncoder(ReportBody::class.java, ReportBodyEncoder.INSTANCE)
    ko.registerEncoder(ReportBodyValue::class.java, ReportBodyEncoder.INSTANCE)
    ko.registerEncoder(ReportSession::class.java, ReportSessionEncoder.INSTANCE)
    ko.registerEncoder(ReportSessionValue::class.java, ReportSessionEncoder.INSTANCE)
    ko.registerEncoder(ReportApp::class.java, ReportAppEncoder.INSTANCE)
    ko.registerEncoder(ReportAppValue::class.java, ReportAppEncoder.INSTANCE)
    ko.registerEncoder(ReportOwner::class.java, ReportOwnerEncoder.INSTANCE)
    ko.registerEncoder(ReportOwnerValue::class.java, ReportOwnerEncoder.INSTANCE)
    ko.registerEncoder(ReportUser::class.java, ReportUserEncoder.INSTANCE)
    ko.registerEncoder(ReportUserValue::class.java, ReportUserEncoder.INSTANCE)
    ko.registerEncoder(ReportSystem::class.java, ReportSystemEncoder.INSTANCE)
    ko.registerEncoder(ReportSystemValue::class.java, ReportSystemEncoder.INSTANCE)
    ko.registerEncoder(ReportDevice::class.java, ReportDeviceEncoder.INSTANCE)
    ko.registerEncoder(ReportDeviceValue::class.java, ReportDeviceEncoder.INSTANCE)
    ko.registerEncoder(ReportEvent::class.java, ReportEventEncoder.INSTANCE)
    ko.registerEncoder(ReportEventValue::class.java, ReportEventEncoder.INSTANCE)
    ko.registerEncoder(ReportExecution::class.java, ReportExecutionEncoder.INSTANCE)
    ko.registerEncoder(ReportExecutionValue::class.java, ReportExecutionEncoder.INSTANCE)
    ko.registerEncoder(ReportThread::class.java, ReportThreadEncoder.INSTANCE)
    ko.registerEncoder(ReportThreadValue::class.java, ReportThreadEncoder.INSTANCE)
    ko.registerEncoder(ReportFrame::class.java, ReportFrameEncoder.INSTANCE)
    ko.registerEncoder(ReportFrameValue::class.java, ReportFrameEncoder.INSTANCE)
    ko.registerEncoder(ReportFault::class.java, ReportFaultEncoder.INSTANCE)
    ko.registerEncoder(ReportFaultValue::class.java, ReportFaultEncoder.INSTANCE)
    ko.registerEncoder(ReportSignal::class.java, ReportSignalEncoder.INSTANCE)
    ko.registerEncoder(ReportSignalValue::class.java, ReportSignalEncoder.INSTANCE)
    ko.registerEncoder(ReportImage::class.java, ReportImageEncoder.INSTANCE)
    ko.registerEncoder(ReportImageValue::class.java, ReportImageEncoder.INSTANCE)
    ko.registerEncoder(ReportExit::class.java, ReportExitEncoder.INSTANCE)
    ko.registerEncoder(ReportExitValue::class.java, ReportExitEncoder.INSTANCE)
    ko.registerEncoder(ReportMapping::class.java, ReportMappingEncoder.INSTANCE)
    ko.registerEncoder(ReportMappingValue::class.java, ReportMappingEncoder.INSTANCE)
    ko.registerEncoder(ReportAttribute::class.java, ReportAttributeEncoder.INSTANCE)
    ko.registerEncoder(ReportAttributeValue::class.java, ReportAttributeEncoder.INSTANCE)
    ko.registerEncoder(ReportEventApp::class.java, ReportEventAppEncoder.INSTANCE)
    ko.registerEncoder(ReportEventAppValue::class.java, ReportEventAppEncoder.INSTANCE)
    ko.registerEncoder(ReportLog::class.java, ReportLogEncoder.INSTANCE)
    ko.registerEncoder(ReportLogValue::class.java, ReportLogEncoder.INSTANCE)
    ko.registerEncoder(ReportPayload::class.java, ReportPayloadEncoder.INSTANCE)
    ko.registerEncoder(ReportPayloadValue::class.java, ReportPayloadEncoder.INSTANCE)
    ko.registerEncoder(ReportFile::class.java, ReportFileEncoder.INSTANCE)
    ko.registerEncoder(ReportFileValue::class.java, ReportFileEncoder.INSTANCE)
  }

  override fun create(container: DependencyContainer): Any? {
    return when (`type`) {
      3 -> AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
      else -> {
        // Any entry in the set goes through Helpers.reject and then a NullPointerException, so
        // only an empty set returns the new EntryCollection.
        val set = container.allOf(ComponentEntry::class.java)
        val collection = EntryCollection()
        HashMap<Any, Any>()
        HashMap<Any, Any>()
        val iterator = set.iterator()
        if (iterator.hasNext()) {
          Helpers.reject(iterator.next())
          throw NullPointerException()
        }
        collection
      }
    }
  }

  override fun applyWindowInsets(
    rootView: View,
    originalInsets: WindowInsetsInfo,
    initialPadding: PaddingState
  ): WindowInsetsInfo {
    // Insets are added to the caller's PaddingState, which is changed in place, so a second call
    // on the same state adds them again.
    initialPadding.bottom += originalInsets.bottomInset()

    @Suppress("DEPRECATION")
    val shouldAddLeftInset =
      rootView.layoutDirection ==
          View.LAYOUT_DIRECTION_RTL
    val systemWindowInsetLeft = originalInsets.leftInset()
    val systemWindowInsetRight = originalInsets.rightInset()

    initialPadding.start += if (shouldAddLeftInset) {
      systemWindowInsetRight
    } else {
      systemWindowInsetLeft
    }

    initialPadding.end += if (shouldAddLeftInset) {
      systemWindowInsetLeft
    } else {
      systemWindowInsetRight
    }

    // Relative padding lets start and end follow the layout direction matched above.
    rootView.setPaddingRelative(initialPadding.start, initialPadding.top, initialPadding.end, initialPadding.bottom)
    // The insets are returned unchanged, so nothing here consumes them.
    return originalInsets
  }

  /**
   * @return message shown when printing is not available
   */
  override fun getPrintUnavailableMessage(context: Context): String {
    return context.getString(StringResourceIds.general_print_not_available_error)
  }


  /**
   * Returns null for every task and does not read it.
   */
  override fun then(task: Task<Any?>): Any? {
    return null
  }

  /**
   * Always 1.0, whatever the elapsed time or velocity.
   */
  fun getScale(pDragElapsedTimeMs: Float, currentFlingVelocity: Float): Float {
    return 1.0F
  }


  companion object {
    @JvmField val KIND_ONE: MultiTypeHandler = MultiTypeHandler(1)
    @JvmField val KIND_TWO: MultiTypeHandler = MultiTypeHandler(2)
    @JvmField val KIND_THREE: MultiTypeHandler = MultiTypeHandler(3)
    @JvmField val KIND_FOUR: MultiTypeHandler = MultiTypeHandler(4)

    /**
     * Shared and mutable; nothing in this class assigns it.
     */
    @JvmField var instance: MultiTypeHandler? = null
  }

}
