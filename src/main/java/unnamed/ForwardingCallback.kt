/*
 * Bundles several callbacks and helpers into one class. The integer kind, fixed by the
 * constructor, decides which branch each callback runs, and primary and secondary hold that kind's
 * state. Kinds 0 to 4 forward single-result notifications to primary as a ResultObserver, adding a
 * side callback, a mapper or an error fallback taken from secondary. Kind 6 relays surface results
 * to a processor, kind 8 tracks use-case attach state, and kinds 10, 11 and 12 serve list bounds
 * checks, view-holder layout records and pager insets. Each method casts primary and secondary to
 * the types its kind expects, so calling it on another kind can throw ClassCastException.
 */
package unnamed

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ProcessingException
import androidx.viewpager.widget.ViewPager
import io.reactivex.exceptions.CompositeException
import io.reactivex.internal.disposables.DisposableHelper
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared implementation of several small callbacks and helpers; [kind] selects what each method does.
 */
class ForwardingCallback : ResultObserver, ApplyInsetsListener, FutureResultCallback {
    /**
     * Branch selector read by onApplyInsets, onFailure, onError, onSubscribe, onSuccess and
     * toString. The typed helper methods ignore it and rely on their casts.
     */
    @JvmField
    val kind: Int

    /**
     * Per-kind state: the downstream observer for kinds 0 to 4, the camera id for kind 8, the
     * bounds callback for kind 10, the ViewInfoMap for kind 11 and a scratch Rect for kind 12.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(kind: Int, secondary: Any?, primary: Any?) {
        // Takes secondary before primary, while the four-argument constructor below takes them in
        // the opposite order.
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    // The flag only selects this argument order.
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, primary: Any?, secondary: Any?, marker: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 9 keeps the argument as primary and an AtomicInteger starting at zero as secondary.
     */
    constructor(executor: androidx.camera.core.impl.utils.executor.b) {
        kind = 9
        primary = executor
        secondary = AtomicInteger(0)
    }

    /**
     * Kind 11 state for the view-holder helpers: one record per holder in primary and a sparse
     * array of holders in secondary.
     */
    constructor() {
        kind = 11
        primary = ViewInfoMap()
        secondary = HolderSparseArray()
    }

    /**
     * Kind 8 keeps use-case entries by id in a LinkedHashMap, so the config lists below come out
     * in insertion order. The camera id only labels the debug log.
     */
    constructor(cameraId: String?) {
        kind = 8
        secondary = LinkedHashMap<String?, UseCaseAttachInfo>()
        primary = cameraId
    }

    /**
     * Kind 10 owns a single BoundFlags that every bounds check refills with positions and a mask
     * before testing.
     */
    constructor(callback: BoundsCheckCallback?) {
        kind = 10
        primary = callback
        val flags = BoundFlags()
        flags.flags = 0
        secondary = flags
    }

    /**
     * Kind 12 reuses one Rect as scratch space for the per-side inset minima on every dispatch.
     */
    constructor(viewPager: ViewPager?) {
        kind = 12
        secondary = viewPager
        primary = Rect()
    }

    /**
     * Kind 12 applies the insets to the pager first. Unless they come back consumed, it passes
     * them to every child and keeps the smallest system-window inset per side. Other kinds hand a
     * copy of the stored padding to the listener in primary.
     */
    override fun onApplyInsets(view: View?, insets: WindowInsetsWrapper?): WindowInsetsWrapper? {
        when (kind) {
            12 -> {
                var applied = ViewInsetsHelper.applyInsets(view, insets)
                if (!applied.impl.isConsumed()) {
                    val rect = primary as Rect
                    rect.left = applied.systemWindowInsetLeft
                    rect.top = applied.systemWindowInsetTop
                    rect.right = applied.systemWindowInsetRight
                    rect.bottom = applied.systemWindowInsetBottom
                    val pager: ViewGroup = secondary as ViewPager
                    val childCount = pager.childCount
                    // Example: a pager top inset of 24 with two children returning 24 and 0 leaves
                    // rect.top at 0, so 0 is the top inset returned.
                    for (i in 0 until childCount) {
                        val childInsets = ViewInsetsHelper.dispatchInsets(pager.getChildAt(i), applied)
                        rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
                        rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
                        rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
                        rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
                    }
                    // With no children the rect still holds the pager's own insets, so the
                    // replacement leaves the values unchanged.
                    applied = applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
                }
                return applied
            }
            else -> {
                // Passing a fresh copy keeps the stored padding unchanged, whatever the listener
                // does with the copy it receives.
                val copy = RelativePadding()
                val saved = secondary as RelativePadding
                copy.start = saved.start
                copy.top = saved.top
                copy.end = saved.end
                copy.bottom = saved.bottom
                return (primary as InsetsPaddingListener).applyPadding(view, insets, copy)
            }
        }
    }

    /**
     * Creates a pooled record for a holder seen for the first time. It then stores the post-layout
     * info and sets bit 8, the POST flag that popFromLayoutStep reads.
     */
    fun addToPostLayout(holder: androidx.recyclerview.widget.l?, info: HolderInfo?) {
        val map = primary as ViewInfoMap
        var record = map.getOrDefault(holder, null) as ViewInfoRecord?
        if (record == null) {
            record = ViewInfoRecord.obtain()
            map.put(holder, record)
        }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Scans from fromIndex toward toIndex, excluding toIndex, in whichever direction they lie. The
     * first child matching preferredBoundFlags is returned at once; otherwise the method returns
     * the last child matching acceptableBoundFlags, or null. A flag value of 0 skips that test.
     * Example: 0 to 3 checks children 0, 1 and 2, 3 to 0 checks 3, 2 and 1, and equal indexes
     * return null without any check.
     */
    fun findOneViewWithinBoundFlags(
        fromIndex: Int,
        toIndex: Int,
        preferredBoundFlags: Int,
        acceptableBoundFlags: Int
    ): View? {
        val callback = primary as BoundsCheckCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptableMatch: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.getChildAt(index)
            val childStart = callback.getChildStart(child)
            val childEnd = callback.getChildEnd(child)
            // The same BoundFlags is refilled for each child, so after return it holds the values
            // of the last child examined.
            val boundFlags = secondary as BoundFlags
            boundFlags.rvStart = parentStart
            boundFlags.rvEnd = parentEnd
            boundFlags.childStart = childStart
            boundFlags.childEnd = childEnd
            if (preferredBoundFlags != 0) {
                boundFlags.flags = preferredBoundFlags
                if (boundFlags.matches()) {
                    return child
                }
            }
            if (acceptableBoundFlags != 0) {
                boundFlags.flags = acceptableBoundFlags
                if (boundFlags.matches()) {
                    // Later acceptable matches overwrite earlier ones, so the last one in scan
                    // order wins.
                    acceptableMatch = child
                }
            }
            index += step
        }
        return acceptableMatch
    }

    /**
     * Collects the session configs of attached entries only, in insertion order, and logs their
     * ids together with the camera id.
     */
    fun buildAttachedSessionConfig(): ValidatingSessionBuilder {
        val builder = ValidatingSessionBuilder()
        val ids = ArrayList<String?>()
        for ((key, value) in secondary as LinkedHashMap<String?, UseCaseAttachInfo>) {
            if (value.attached) {
                builder.add(value.sessionConfig)
                ids.add(key)
            }
        }
        CameraLogger.debug("UseCaseAttachState", "All use case: " + ids + " for camera: " + (primary as String?))
        return builder
    }

    /**
     * Builds a fresh list on each call and wraps it read-only. Callers cannot change it, and later
     * map changes do not reach it.
     */
    fun getAttachedSessionConfigs(): Collection<Any?> {
        val configs = ArrayList<Any?>()
        for ((_, value) in secondary as LinkedHashMap<String?, UseCaseAttachInfo>) {
            if (value.attached) {
                configs.add(value.sessionConfig)
            }
        }
        return Collections.unmodifiableCollection(configs)
    }

    /**
     * Uses the same attached filter but collects useCaseConfig values.
     */
    fun getAttachedUseCaseConfigs(): Collection<Any?> {
        val configs = ArrayList<Any?>()
        for ((_, value) in secondary as LinkedHashMap<String?, UseCaseAttachInfo>) {
            if (value.attached) {
                configs.add(value.useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(configs)
    }

    /**
     * An unknown id returns false instead of failing on the missing entry.
     */
    fun isUseCaseAttached(id: String?): Boolean {
        val map = secondary as LinkedHashMap<String?, UseCaseAttachInfo>
        if (!map.containsKey(id)) {
            return false
        }
        return (map[id] as UseCaseAttachInfo).attached
    }

    /**
     * Tests a single view against the parent's range with a fixed mask instead of caller flags,
     * using the same shared BoundFlags.
     */
    fun isViewWithinBoundFlags(view: View?): Boolean {
        val callback = primary as BoundsCheckCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        val childStart = callback.getChildStart(view)
        val childEnd = callback.getChildEnd(view)
        val boundFlags = secondary as BoundFlags
        boundFlags.rvStart = parentStart
        boundFlags.rvEnd = parentEnd
        boundFlags.childStart = childStart
        boundFlags.childEnd = childEnd
        boundFlags.flags = 24579
        return boundFlags.matches()
    }

    /**
     * Takes the PRE (4) or POST (8) info out of a holder's record by clearing that bit. Returns
     * null when the holder has no record, the record is null, or the bit is not set.
     */
    fun popFromLayoutStep(holder: androidx.recyclerview.widget.l?, flag: Int): HolderInfo? {
        val map = primary as ViewInfoMap
        val index = map.indexOfKey(holder)
        if (index < 0) {
            return null
        }
        val record = map.valueAt(index) as ViewInfoRecord?
        if (record != null) {
            val flags = record.flags
            if ((flags and flag) != 0) {
                // Example: flags 12 popped with 4 leave 8 and return preInfo, and the record
                // stays. Popping 8 next leaves 0, so the record is removed and pooled. A remaining
                // bit 1 alone does not keep a record.
                val remaining = flags and flag.inv()
                record.flags = remaining
                val info: HolderInfo?
                if (flag == 4) {
                    info = record.preInfo
                } else {
                    if (flag != 8) {
                        // Reached only when flag shares a bit with the record's flags but is
                        // neither 4 nor 8.
                        throw IllegalArgumentException("Must provide flag PRE or POST")
                    }
                    info = record.postInfo
                }
                // Drop the record once neither the pre nor the post flag is left.
                if ((remaining and 0xc) == 0) {
                    map.removeAt(index)
                    // Clearing before release stops a pooled record from carrying old infos into
                    // its next use.
                    record.flags = 0
                    record.preInfo = null
                    record.postInfo = null
                    ViewInfoRecord.pool.release(record)
                }
                return info
            }
        }
        return null
    }

    /**
     * Kind 6 only logs: at debug level for a cancellation when targets is 2, and at warn level
     * otherwise. Every other kind throws IllegalStateException wrapping the failure.
     */
    override fun onFailure(e: Throwable?) {
        when (kind) {
            6 -> {
                val output = primary as SurfaceOutputTarget
                if (output.targets == 2 && e is CancellationException) {
                    CameraLogger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    CameraLogger.warn(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + CommonUtils.targetName(output.targets),
                        e
                    )
                }
            }
            else -> throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", e)
        }
    }

    /**
     * Clears bit 1 of an existing record and leaves the record in the map. A holder without a
     * record is ignored.
     */
    fun removeFromDisappearedInLayout(holder: androidx.recyclerview.widget.l?) {
        val record = (primary as ViewInfoMap).getOrDefault(holder, null) as ViewInfoRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Scans from the end for the first slot holding this exact instance, marks it DELETED and sets
     * the garbage flag instead of shifting the arrays. Then the holder's record is removed,
     * cleared and returned to the pool.
     */
    fun removeViewHolder(holder: androidx.recyclerview.widget.l?) {
        val oldChangedHolders = secondary as HolderSparseArray
        var index = oldChangedHolders.size() - 1
        while (index >= 0) {
            if (holder !== oldChangedHolders.valueAt(index)) {
                index--
                continue
            }
            val values = oldChangedHolders.values
            val value = values[index]
            val deleted = HolderSparseArray.DELETED
            if (value !== deleted) {
                values[index] = deleted
                oldChangedHolders.garbage = true
            }
            break
        }
        val record = (primary as ViewInfoMap).remove(holder) as ViewInfoRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            ViewInfoRecord.pool.release(record)
        }
    }

    /**
     * Ignores ids not already present. Otherwise it replaces the entry with the new configs while
     * carrying over attached and active, so an update never changes attachment.
     */
    fun updateUseCase(
        id: String?,
        sessionConfig: CaptureSessionConfig?,
        useCaseConfig: CaptureUseCaseConfig?,
        streamSpec: StreamSpecification?,
        captureTypes: List<Any?>?
    ) {
        val map = secondary as LinkedHashMap<String?, UseCaseAttachInfo>
        if (!map.containsKey(id)) {
            return
        }
        val info = UseCaseAttachInfo(sessionConfig, useCaseConfig, streamSpec, captureTypes)
        val previous = map[id] as UseCaseAttachInfo
        info.attached = previous.attached
        info.active = previous.active
        map[id] = info
    }

    /**
     * Kind 0 runs the side callback on the error before forwarding it; if the callback throws a
     * non-fatal error, the observer receives a CompositeException of both. Kinds 1 to 3 forward
     * the error unchanged. Other kinds turn the error into a success carrying the fallback's
     * value.
     */
    override fun onError(e: Throwable?) {
        when (kind) {
            0 -> {
                var error = e
                try {
                    (secondary as SingleCallbackOperator).callback.accept(e)
                } catch (e1: Throwable) {
                    ExceptionHelper.throwIfFatal(e1)
                    error = CompositeException(e, e1)
                }
                (primary as ResultObserver).onError(error)
            }
            1 -> (primary as ResultObserver).onError(e)
            2 -> (primary as ResultObserver).onError(e)
            3 -> (primary as ResultObserver).onError(e)
            else -> {
                val source = secondary as SingleErrorReturn
                val fallback = source.fallback
                val observer = primary as ResultObserver
                val value: Any?
                if (fallback != null) {
                    value = try {
                        fallback.apply(e)
                    } catch (e1: Throwable) {
                        ExceptionHelper.throwIfFatal(e1)
                        // If the fallback itself throws, the observer gets both failures and no
                        // success.
                        observer.onError(CompositeException(e, e1))
                        return
                    }
                } else {
                    value = null
                }
                // A missing fallback and a null fallback result both end here. They are reported
                // as a NullPointerException with the original error as cause.
                if (value == null) {
                    val error = NullPointerException("Value supplied was null")
                    error.initCause(e)
                    observer.onError(error)
                } else {
                    observer.onSuccess(value)
                }
            }
        }
    }

    override fun onSubscribe(cancelable: Cancelable?) {
        when (kind) {
            0 -> (primary as ResultObserver).onSubscribe(cancelable)
            1 -> (primary as ResultObserver).onSubscribe(cancelable)
            // Kind 2 only stores the cancelable in the AtomicReference through
            // DisposableHelper.replace and does not notify primary.
            2 -> DisposableHelper.replace(secondary as AtomicReference<Cancelable?>, cancelable)
            3 -> (primary as ResultObserver).onSubscribe(cancelable)
            else -> (primary as ResultObserver).onSubscribe(cancelable)
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            0 -> (primary as ResultObserver).onSuccess(value)
            // Kind 1 runs the side callback first. If the callback throws, the observer gets that
            // error instead of the success.
            1 -> {
                val observer = primary as ResultObserver
                try {
                    (secondary as SingleCallbackOperator).callback.accept(value)
                } catch (e: Throwable) {
                    ExceptionHelper.throwIfFatal(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(value)
            }
            2 -> (primary as ResultObserver).onSuccess(value)
            3 -> {
                // A mapper that throws or returns null goes through this.onError, which for kind 3
                // forwards to primary, so no success follows.
                val mapped = try {
                    val result = (secondary as ResultMapper).apply(value)
                    CommonUtils.requireNonNull(result, "The mapper function returned a null value.")
                    result
                } catch (e: Throwable) {
                    ExceptionHelper.throwIfFatal(e)
                    onError(e)
                    return
                }
                (primary as ResultObserver).onSuccess(mapped)
            }
            4 -> (primary as ResultObserver).onSuccess(value)
            // Kind 6 passes the surface output to the processor. A ProcessingException is logged
            // and not rethrown.
            6 -> {
                val output = value as SurfaceOutputData
                try {
                    ((secondary as ProcessorNodeInput).processor as SurfaceProcessorAdapter).onOutputSurface(output)
                } catch (e: ProcessingException) {
                    CameraLogger.error("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e)
                }
            }
            else -> {
                // The state check fails when resultCode is 3. Otherwise the SurfaceTexture is
                // released and any pending release future is dropped.
                StateChecks.checkState(
                    "Unexpected result from SurfaceRequest. Surface was provided twice.",
                    (value as SurfaceResult).resultCode != 3
                )
                CameraLogger.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (primary as SurfaceTexture).release()
                val implementation = (secondary as TextureViewSurfaceCallback).implementation
                if (implementation.pendingReleaseFuture != null) {
                    implementation.pendingReleaseFuture = null
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 14 prints its two EdgeInsets as the lower and upper bounds. Other kinds use the
            // default toString.
            14 -> "Bounds{lower=" + (primary as EdgeInsets) + " upper=" + (secondary as EdgeInsets) + "}"
            else -> super.toString()
        }
    }
}
