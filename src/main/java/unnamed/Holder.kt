/*
 * Lets one class play many roles. The type field selects the role, and target holds the matching
 * object; target is set by a constructor or, for the breadcrumb role, by setAnalyticsReceiver.
 * Each interface method casts target to what its role needs, so calling a method of another role
 * fails with ClassCastException. Roles include applying window insets to an app bar or bottom bar,
 * relaying menu events to a presenter's listener, building ContentInfo from a ClipData, renaming a
 * printer, turning Firebase Analytics events into Crashlytics breadcrumbs, and releasing a latch
 * or observer from task callbacks.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.core.content.ContextCompat
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.printers.viewmodel.PrintersViewModel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch

class Holder : TabSelectionListener, ClickAction, InsetsCallback, ContentTypeFilter, ContentInfoBuilder,
    FutureListener, BreadcrumbSource, EventLogger, EventReceiver, TypefaceCallback, FieldUpdateListener,
    RelativeInsetsListener, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, CompletionCallback,
    FormatSource, Continuation<Any?, Any?>, PayloadSource {

    // Selects which role this instance plays; the meaning of target depends on it.
    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    /**
     * Sets only type and leaves target null. DEFAULT in the companion is built this way with type
     * 1.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Builds the default target for the given type. Type 16 gets a settable result, as used by
     * fromSource. Type 22 gets a latch of count 1, which the success, failure and cancel callbacks
     * release. Type 28 gets a quirk lookup that may be null. Every other type gets an empty
     * HashSet.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            2 -> HolderDelegate(this)
            16 -> SettableResult.create()
            22 -> CountDownLatch(1)
            28 -> QuirkRegistry.quirks.findBehavior(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> HashSet<Any?>()
        }
    }

    /**
     * Type 5 takes a value from the AeFpsRangeLegacyQuirk, or null when the quirk is not present.
     */
    constructor(st: TaggedDelegate) {
        type = 5
        val quirk = st.findBehavior(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?
        target = quirk?.a
    }

    /**
     * Type 14 picks the session wrapper by platform level: SessionImplApi28 from API 28 on,
     * otherwise CallHolder with the handler wrapped as an executor.
     */
    constructor(cameraCaptureSession: CameraCaptureSession?, handler: Handler?) {
        type = 14
        this.target =
            if (Build.VERSION.SDK_INT >= 28) SessionImplApi28(
                cameraCaptureSession,
                null
            ) else CallHolder(cameraCaptureSession, HandlerExecutor(handler))
    }

    /**
     * Type 15 works the same way for a camera device. On API 28 and above, a null device fails at
     * once in Objects.requireNonNull; below that level it is passed on unchecked.
     */
    constructor(cameraDevice: CameraDevice?, handler: Handler?) {
        type = 15
        this.target = if (Build.VERSION.SDK_INT >= 28) DeviceImplApi28(
            Objects.requireNonNull(cameraDevice),
            null
        ) else DeviceImplBase(cameraDevice, HandlerCallbackWrapper(handler))
    }

    /**
     * Type 13 keeps the executor b1 as its target.
     */
    constructor(
        rb1: RequestHolder,
        fc1: CameraCharacteristicsCompat,
        st: TaggedDelegate,
        b1: androidx.camera.core.impl.utils.executor.b,
        hu: CameraInitCallback
    ) {
        type = 13
        val intValue: Int? =
            fc1.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        if (intValue != null) {
            intValue.toInt()
        }
        target = b1
        ComponentRegistry(st)
        DeviceCapabilities.submit(ActivityResultCallback2(fc1, 6))
    }

    /**
     * Type 23 holds a ContentInfo builder for the clip and source int. setLinkUri, setFlags,
     * setExtras and build all work on that builder.
     */
    constructor(clipData: ClipData, i: Int) {
        type = 23
        target = ContentInfoBuilders.create(clipData, i)
    }

    /**
     * Stores the insets on the app bar only when it fits system windows, and null otherwise.
     * Redraw and relayout run only when the stored value changes. The insets are returned
     * unconsumed, so later listeners still see them.
     */
    override fun onApplyWindowInsets(
        view: View?,
        insets: WindowInsetsState
    ): WindowInsetsState {
        val layout = target as AppBarLayout
        val registry: WeakHashMap<*, *> = ViewRegistry.cache
        val applied: WindowInsetsState? = if (layout.fitsSystemWindows) insets else null
        if (!Objects.equals(layout.g, applied)) {
            layout.g = applied
            // Drawing stays disabled unless v is set and topInset is positive.
            layout.setWillNotDraw(!(layout.v != null && layout.topInset > 0))
            layout.requestLayout()
        }
        return insets
    }

    /**
     * Selecting a TabItem first closes the root menu. The event is then forwarded to the
     * presenter's listener, if one is set.
     */
    override fun onNodeSelected(menuType: MenuType?, z: Boolean) {
        if (menuType is TabItem) {
            menuType.parentMenu.rootMenu().close(false)
        }
        val itemInvoker: TabSelectionListener? =
            (target as androidx.appcompat.widget.a).e
        itemInvoker?.onNodeSelected(menuType, z)
    }

    override fun accepts(contentType: ContentPattern): Boolean {
        return contentType.match(target as ContentPattern)
    }

    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(ContentInfoImpl((target as ContentInfo.Builder).build()))
    }

    override fun provideFormat(): FormatSpec {
        throw NullPointerException()
    }

    /**
     * Copies the printer name from the view into a new printer made by with(), stores that printer
     * in the view model and posts a PrinterUpdate. Without a view model nothing changes.
     */
    override fun updatePrinterName() {
        val binding = target as PrintersActivityBindingImpl
        val str: String = (binding.printerNameView as TextView).text.toString()
        val viewmodel: PrintersViewModel? = binding.viewModel
        if (viewmodel != null) {
            val printer: TicketPrinter = viewmodel.printer.with(str)
            viewmodel.printer = printer
            val update = PrinterUpdate(printer)
            viewmodel.uiState.post(update)
        }
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoBuilders.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Flags j0, k0 and l0 decide which insets are copied into the bar. Only a change in the left
     * or right inset cancels both animators and reruns K() and J(); a bottom change alone does
     * not. Example: with s0 = 0 and a left inset of 24, s0 becomes 24 and the relayout runs.
     */
    override fun applyBottomBarInsets(view: View?, insets: WindowInsetsState, padding: PaddingState): WindowInsetsState {
        val bar = target as BottomAppBar
        if (bar.j0) {
            bar.q0 = insets.bottomInset()
        }
        var updatedPadding = false
        if (bar.k0) {
            updatedPadding = bar.s0 != insets.leftInset()
            bar.s0 = insets.leftInset()
        }
        var updatedBottom = false
        if (bar.l0) {
            updatedBottom = bar.r0 != insets.rightInset()
            bar.r0 = insets.rightInset()
        }
        if (updatedPadding || updatedBottom) {
            bar.a0?.cancel()
            bar.W?.cancel()
            bar.K()
            bar.J()
        }
        return insets
    }

    override fun setFlags(i: Int) {
        ContentInfoBuilders.setFlags(target as ContentInfo.Builder, i)
    }

    /**
     * Runs under the session's lock. session.d.q() always runs first. The failure is logged, and
     * d() is called, only when the state ordinal is 3, 5 or 6 and the error is not a cancellation.
     */
    override fun onFailed(e: Throwable) {
        val session = target as androidx.camera.camera2.internal.m
        synchronized(session.a) {
            session.d.q()
            val ordinal = session.i.ordinal
            if ((ordinal == 3 || ordinal == 5 || ordinal == 6) && e !is CancellationException) {
                LogHelper.log("CaptureSession", "Opening session with fail " + session.i, e)
                session.d()
            }
        }
    }

    /**
     * Replaces target with the breadcrumb logger. Level 3 is Log.DEBUG, so the confirmation
     * message only appears when debug logging is enabled for that tag.
     */
    override fun setAnalyticsReceiver(receiver: BreadcrumbLogger) {
        target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Forwards the bundle to the analytics bridge under a fixed origin and event name.
     */
    override fun logEvent(bundle: Bundle) {
        ((target as AnalyticsBridge) as AnalyticsBridgeImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * With no registered logger the event is dropped. Otherwise it becomes "$A$:" followed by the
     * JSON from serializeEvent; for example ("purchase", {value=5}) gives
     * $A$:{"name":"purchase","parameters":{"value":5}}. A serialization failure is logged, and no
     * breadcrumb is sent.
     */
    override fun onEvent(name: String, bundle: Bundle) {
        val logger = target as BreadcrumbLogger?
        if (logger != null) {
            try {
                val breadcrumb = "\$A\$:" + serializeEvent(name, bundle)
                logger.handler.handleBreadcrumb(breadcrumb)
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Opening the root menu returns false. Any other item must be a TabItem; its id is recorded in
     * y, and the presenter's listener decides the result, or false when there is none.
     */
    override fun onNodeOpened(menuType: MenuType?): Boolean {
        val presenter = target as androidx.appcompat.widget.a
        val root = presenter.c
        if (menuType === root) {
            return false
        }
        presenter.y = (menuType as TabItem).menuItem.itemId
        val listener: TabSelectionListener? = presenter.e
        return if (listener != null) listener.onNodeOpened(menuType) else false
    }

    /**
     * Wraps the settable result created for type 16 into a ContentInfoImpl.
     */
    fun buildResult(): ContentInfoImpl {
        return ContentInfoImpl(ResultFutureHelper.wrap(target as SettableResult), 11)
    }

    fun getEntry(i: Int): AccessibilityNodeInfoWrapper? {
        return null
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onError(th: Throwable) {
        (target as CompletionObserver).onError(th)
    }

    override fun onFailure(exc: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSubscribe(token: SubscriptionToken) {
        (target as CompletionObserver).onSubscribe(token)
    }

    /**
     * Type 17 accepts the result and does nothing with it. Type 21 completes its observer. Every
     * other type counts down the latch. Together with onFailure and onCanceled, this releases a
     * type 22 latch whatever the task's outcome.
     */
    override fun onSuccess(o: Any?) {
        when (type) {
            17 -> o as Void?
            21 -> (target as CompletionObserver).onComplete()
            else -> (target as CountDownLatch).countDown()
        }
    }

    fun getRequestItem(i: Int): AccessibilityNodeInfoWrapper? {
        return null
    }

    /**
     * Sets the data of the held intent itself, so the URI from this call stays on that intent
     * afterwards.
     */
    fun launch(context: Context, uri: Uri) {
        val intent = target as Intent
        intent.data = uri
        ContextCompat.startActivity(context, intent, null)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoBuilders.setExtras(target as ContentInfo.Builder, bundle)
    }

    /**
     * Only a view with a parent is set to GONE, but setState(0) runs on the host in every case.
     */
    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as AccessibilityHost).setState(0)
    }

    /**
     * Ignores the task's result and runs the callable on whatever thread runs the continuation.
     * Any exception it throws propagates to the Tasks API, which fails the continuation's task
     * with it.
     */
    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    fun performAction(i: Int, i1: Int, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * The second call runs only when the first reports true.
     */
    override fun applyTypeface(typeface: Typeface) {
        val base = target as com.google.android.material.internal.a
        if (base.o(typeface)) {
            base.i(false)
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: Holder? = null

        @JvmField
        val DEFAULT = Holder(1, false)

        /**
         * Creates a type 16 holder, which owns a settable result, and attaches a TaskRunnable that
         * receives both the holder and the source.
         */
        @JvmStatic
        fun fromSource(source: ListenableResult): Holder {
            val holder = Holder(16)
            source.addListener(TaskRunnable(2, holder, source))
            return holder
        }

        @JvmStatic
        fun fromCharacteristics(fc1: CameraCharacteristicsCompat): Holder {
            val sdk = Build.VERSION.SDK_INT
            var result: Holder? = null
            if (sdk >= 33) {
                val profiles =
                    fc1.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Checks.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33
                    )
                    result = Holder(DynamicRangeProfilesWrapper(profiles), 29)
                }
            }
            return result ?: DynamicRangeDefaults.DEFAULT
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(name: String, bundle: Bundle): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
