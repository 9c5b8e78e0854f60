/*
 * Wraps one object in delegate and implements many unrelated callback interfaces. Each method
 * casts delegate to the one type it needs, so an instance works only for the methods matching the
 * object it was built with; a mismatch surfaces as a failed cast when that method runs. Only
 * onNextPage and onNavigationItemSelected branch on tag; the rest rely on the cast alone. Frame
 * methods forward to a wrapped reader and rewrap returned frames through wrapSurface. The
 * Mixpanel-style methods build payloads in buildEventPayload and record them on the client, and
 * the HTTP and Task callbacks resume a waiting coroutine or completion source.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputContentInfo
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.cynoza.analytics.Analytics.Event
import com.cynoza.navigation.AppRouter.SettingsScreen
import com.cynoza.settings.viewmodel.SettingsViewModel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.Reader
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.Koin

/**
 * Multi-purpose delegate: [tag] selects which behaviour is active and [delegate] holds the wrapped object.
 */
class TaggedDelegate : SettingsActionListener, SourceMapper, InsetsListener, MenuCallback, HttpCallback, FrameReader,
    DiscoveryListener, StreamObserver, FutureListener, ViewAction, ResultListener, CloseableResource,
    Continuation<Any?, Any?> {

    /**
     * Fixed at construction. The dedicated constructors set 14, 15, 22, 23 or 2 themselves, and
     * only 24 (onNextPage) and 8 (onNavigationItemSelected) change behaviour.
     */
    @JvmField
    val tag: Int

    /**
     * Mutable and untyped. Reassigning it to a different kind of object makes later casts in the
     * matching methods throw. It is null for tag 26, or when null is passed explicitly.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Generic pairing; nothing checks that the tag fits the delegate's type.
     */
    constructor(delegate: Any?, tag: Int) {
        this.tag = tag
        this.delegate = delegate
    }

    /**
     * Any tag except 26 gets a fresh single-thread executor, which submitTask later casts and
     * uses.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            // Tag 26 creates nothing, so delegate stays null and a submitTask call on such an
            // instance would throw at the cast.
            26 -> {
            }
            else -> delegate = Executors.newSingleThreadExecutor()
        }
    }

    /**
     * Tag 14 starts with an empty ConcurrentHashMap, so concurrent readers and writers need no
     * outside lock.
     */
    constructor(koin: Koin) {
        tag = 14
        delegate = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach this instance.
     * hasBehavior, findBehavior and describeElements read the copy as ArrayList<Behavior>.
     */
    constructor(list: List<*>) {
        tag = 15
        delegate = ArrayList(list)
    }

    /**
     * On API 30 (R) and above, the view-based controller wrapper is used, with view assigned again
     * after construction. Older releases get the legacy wrapper. Both use tag 22.
     */
    constructor(view: View) {
        tag = 22
        delegate =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) InsetsControllerApi30(view).also { it.view = view } else {
                InsetsControllerLegacy(view)
            }
    }

    /**
     * Tag 23 keeps the private preferences as delegate and detects a restore from backup. Files in
     * the no-backup directory are not restored, so a missing marker file beside non-empty
     * preferences means the preferences came from elsewhere, and they are wiped.
     */
    constructor(context: Context) {
        tag = 23
        val sharedPrefs = context.getSharedPreferences("com.google.android.gms.appid", 0)
        delegate = sharedPrefs
        val file = File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // Only the call that actually creates the marker inspects the preferences, so the
                // wipe runs at most once until the marker disappears.
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        sharedPrefs.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // Reads and clear both lock on this instance. commit rather than apply
                            // makes the clear finish before the constructor returns.
                            sharedPrefs.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // A failed file creation is only logged and swallowed, leaving the preferences
                // untouched. Because the marker still doesn't exist, the whole check repeats on
                // the next construction.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    /**
     * Always builds the API 30 wrapper with a null view and sets only its controller. It shares
     * tag 22 with the View constructor.
     */
    constructor(controller: WindowInsetsController) {
        tag = 22
        delegate = InsetsControllerApi30(null).also { it.controller = controller }
    }

    /**
     * Accepts Any? but casts at once, so a null or non-InputContentInfo argument fails here rather
     * than later in requestInputPermission.
     */
    constructor(contentInfo: Any?) {
        tag = 2
        delegate = contentInfo as InputContentInfo
    }

    private fun ignoreMenuOpen(menu: MenuModel) {}

    private fun ignoreMenuClose(menu: MenuModel) {}

    /**
     * Matches subclasses too, through isAssignableFrom, and keeps scanning after a hit; an empty
     * list gives false. Since findBehavior needs the exact class, this can return true while
     * findBehavior returns null for the same class.
     */
    fun hasBehavior(clazz: Class<*>): Boolean {
        var behavior = false
        (delegate as ArrayList<Behavior>).forEach { it ->
            if (clazz.isAssignableFrom(it.javaClass)) {
                behavior = true
            }
        }
        return behavior
    }

    /**
     * Returns the first element whose runtime class equals clazz exactly; subclass instances are
     * skipped.
     */
    fun findBehavior(clazz: Class<*>): Behavior? {
        (delegate as ArrayList<Behavior>).forEach { it ->
            if (it.javaClass == clazz) {
                return it
            }
        }
        return null

    }

    /**
     * Copies the four inset values into the layout's rect, which is created on the first call, and
     * passes the snapshot to layout.e. It then disables drawing when system bar insets equal NONE
     * or layout.a is null, schedules a redraw for the next animation frame, and returns
     * impl.consumeSystemInsets() instead of the incoming snapshot.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val layout = delegate as ScrimInsetsFrameLayout
        if (layout.b == null) {
            layout.b = Rect()
        }
        layout.b.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
        layout.e(insets)
        val impl = insets.impl
        layout.setWillNotDraw(impl.systemBarInsets().equals(InsetValues.NONE) || layout.a == null)
        layout.postInvalidateOnAnimation()
        return impl.consumeSystemInsets()
    }

    override fun onMenuModeChange(menu: MenuModel) {}

    /**
     * Each call emits a new SettingsEvent(true); repeated changes produce repeated events.
     */
    override fun onSettingChanged() {
        (delegate as SettingsViewModel).events.emit(SettingsEvent(true))
    }

    /**
     * Maps the argument through the wrapped ValueMapper, then wraps that result with Sources.from.
     */
    override fun apply(any: Any?): Source = Sources.from((delegate as ValueMapper).apply(any))

    /**
     * A null frame from the reader stays null; any other frame is rewrapped by wrapSurface with
     * its own size and timestamp.
     */
    override fun acquireLatestImage(): Frame? {
        return wrapSurface((delegate as FrameReader).acquireLatestImage())
    }

    /**
     * This member and close, flush, getSurface, getWidth, getHeight and getCapacity forward
     * unchanged; only the two acquire methods and addListener add wrapping.
     */
    override fun getFormat() = (delegate as FrameReader).getFormat()

    override fun close() = (delegate as FrameReader).close()

    /**
     * Resumes the suspended caller with t thrown at its suspension point; onResponse resumes the
     * same continuation with the response instead.
     */
    override fun onFailure(call: HttpCall, t: Throwable) {
        (delegate as CancellableContinuation<Any?>).resumeWith(kotlin.Result.failure(t))
    }

    override fun flush() = (delegate as FrameReader).flush()

    override fun getSurface() = (delegate as FrameReader).getSurface()

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        (delegate as CancellableContinuation<Any?>).resumeWith(Result.success(response))

    }

    override fun getHeight() = (delegate as FrameReader).getHeight()

    override fun getWidth() = (delegate as FrameReader).getWidth()

    /**
     * Wraps the listener in a ListenerAdapter built with 11 and this instance, so the reader calls
     * the adapter rather than the listener directly.
     */
    override fun addListener(listener: FrameListener, executor: Executor) {
        val v = ListenerAdapter(11, this, listener)
        (delegate as FrameReader).addListener(v, executor)
    }

    /**
     * Ignores the error value. Here delegate must be a Frame, not the FrameReader the other frame
     * methods expect.
     */
    override fun closeOnError(error: Throwable) {
        (delegate as Frame).close()
    }

    override fun getCapacity() = (delegate as FrameReader).getCapacity()


    /**
     * Tag 24 performs a swipe dismiss and returns whether it happened. Every other tag treats the
     * view as a ViewPager2 and advances one page.
     */
    override fun onNextPage(view: View): Boolean {
        when (tag) {
            24 -> {
                val behavior = (delegate as SwipeDismissBehavior<*>)
                // Proceeds only when behavior.w(view) is true; otherwise it returns false and
                // leaves the view untouched.
                return if (behavior.w(view)) {
                    // Example: a layout direction of 1 (right-to-left) with e == 0, or
                    // left-to-right with e == 1, gives -width and shifts the view one full width
                    // left. The other two combinations shift it right.
                    val z = view.getLayoutDirection() == 1
                    val i =
                            if ((z && behavior.e == 0) || (!z && behavior.e == 1)) {
                                -view.getWidth()
                            } else {
                                view.getWidth()
                            }
                    view.offsetLeftAndRight(i)
                    // The view is shifted and made transparent before the callback runs. A null
                    // callback only skips the notification, and true is still returned.
                    view.setAlpha(0.0f)
                    val dismissCallback = behavior.b
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss(view)
                    }
                    true
                } else {
                    false
                }
            }
        }
        // Reached only for tags other than 24; a view that isn't a ViewPager2 makes this cast
        // throw.
        view as ViewPager2
        // Example: current item 2 gives newItem 3. The index comes from the passed view, but the
        // move is applied to the adapter's pager.
        val newItem: Int = view.currentItem + 1
        val mAdapter: PagerAccessibility = (delegate as PagerAccessibility)
        val recyclerView: ViewPager2 = mAdapter.pager as ViewPager2
        // When r is false nothing moves, yet the method still returns true.
        if (recyclerView.r) {
            recyclerView.c(newItem, true)
        }
        return true
    }

    override fun acquireNextFrame(): Frame? {
        return wrapSurface((delegate as FrameReader).acquireNextFrame())
    }

    /**
     * Only tag 8 handles items. Each of the six recognised ids logs an analytics event, acts, and
     * returns false. Any other id returns true, a null listener returns false, and other tags
     * always return false.
     */
    override fun onNavigationItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean {
        var unhandled = false
        when (tag) {
            8 -> {
                val navigationBar = (delegate as NavigationBarView)
                val listener = navigationBar.e
                if (listener != null) {
                    val activity = (listener as BottomBarListener).activity
                    val itemId = menuItem.itemId
                    // Home loads the dashboard only when cookies exist; without them the tap is
                    // logged and nothing loads.
                    if (itemId == MenuIds.home) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_HOME_CLICKED, null)
                        val viewModel = activity.viewModel()
                        val userRepository = viewModel.userRepository
                        val cookies = userRepository.cookies
                        if (cookies != null) {
                            viewModel.pageRequests.emit(UrlWithCookies(userRepository.dashboardUrl, cookies))
                        }
                    } else if (itemId == MenuIds.back) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_FORWARD_CLICKED, null)
                        activity.webView().goForward()
                    } else if (itemId == MenuIds.refresh) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_RELOAD_CLICKED, null)
                        val webView = activity.webView()
                        // Reload requests the current URL again with the activity's request
                        // headers, or an empty string when the WebView has no URL.
                        val url = activity.webView().url
                        webView.loadUrl(
                                if (url != null
                                ) url else "", activity.requestHeaders
                        )
                    } else if (itemId == MenuIds.share) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_SHARE_CLICKED, null)
                        val url = activity.webView().url
                        // A page with no URL still opens the chooser, sharing an empty text.
                        val shareUrl: String = url ?: ""
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.app_name))
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                        val shareTitle = activity.getString(StringIds.share_title)
                        activity.startActivity(Intent.createChooser(shareIntent, shareTitle))
                    } else if (itemId == MenuIds.qr) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_QR_CLICKED, null)
                        // Targets the check-in activity by class name string, so renaming that
                        // class breaks this only at runtime.
                        val launcher = (activity.router.value as ScreenRouter).launcher
                        val checkInIntent = Intent(Intent.ACTION_VIEW)
                                .setClassName(launcher.context, "com.cynoza.checkin.ui.CheckInActivity")
                        activity.startActivity(checkInIntent)
                    } else if (itemId == MenuIds.settings) {
                        AnalyticsLogger.log(activity, Event.BOTTOM_BAR_SETTINGS_CLICKED, null)
                        // Opens the router's intent for the main settings screen.
                        activity.startActivity(
                            (activity.router.value as ScreenRouter).settingsIntent(
                                SettingsScreen.MAIN
                            )
                        )
                    } else {
                        unhandled = true
                    }
                }
                return unhandled
            }
        }
        val navigationView = ((delegate as NavigationView))

        return false
    }

    override fun onComplete() {
        (delegate as StreamObserver).onComplete()
    }

    /**
     * Turns an upstream error into a normal completion: a non-null error sends one BasicValue and
     * then onComplete. A null error, or an exception from the observer's onNext, goes to
     * observer.onError instead, and onComplete is skipped.
     */
    override fun onError(e: Throwable?) {
        val observer = (delegate as StreamObserver)
        try {
            if (e == null) {
                throw NullPointerException("error == null")
            }

            observer.onNext(BasicValue())
        } catch (inner: Throwable) {
            try {
                observer.onError(inner)
            } catch (inner2: Throwable) {
                // If onError itself throws, the second failure first goes through
                // FatalErrors.throwIfFatal, then both are reported together as one
                // CompositeException to ErrorHooks.onError.
                FatalErrors.throwIfFatal(inner2)
                ErrorHooks.onError(CompositeException(inner, inner2))
            }

            return
        }

        observer.onComplete()
    }

    /**
     * A null response throws at once; otherwise the observer receives a new BasicValue, never the
     * response itself.
     */
    override fun onNext(response: Any?) {
       if ((response as HttpResponse?) == null) {
           throw NullPointerException("response == null")
       }
       (delegate as StreamObserver).onNext(BasicValue())
    }

    override fun onSubscribe(d: StreamSubscription?) {
        (delegate as StreamObserver).onSubscribe(d)
    }

    override fun onSuccess(t: Void?) {
    }

    /**
     * Updates the view model's readers before publishing, so subscribers of readerUpdates that
     * read the view model see the same list.
     */
    override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
        val viewModel = (delegate as ReaderDiscovery)
        viewModel.updateReaders(readers)
        val readerList = DiscoveredReaders(readers)
        viewModel.readerUpdates.onNext(readerList)
    }

    /**
     * Copies the task's outcome to the pending completion source; a failed task must carry an
     * exception for the !! to hold. It always returns null, so the outcome travels only through
     * completionSource.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val pendingTask = delegate as PendingTask
        if (successful) {
            pendingTask.completionSource.setResult(task.result)
        } else {
            pendingTask.completionSource.setException(task.exception!!)
        }
        return null
    }

    /**
     * Builds one people-update payload: transactionType maps to someObject, plus token, current
     * time in milliseconds, the had-persisted flag, and the device and distinct ids when present.
     * Example: incrementProperty("visits", 2.0) yields
     * {"$add":{"visits":2.0},"$token":…,"$time":…,…}.
     */
    fun buildEventPayload(someObject: Any?, transactionType: String): JSONObject {
        val dataObj = JSONObject()
        val reference = delegate as MixpanelClient
        // Each identity read takes the identity lock and loads it first if needed, so early calls
        // still see stored values. The three reads take the lock separately, not as one snapshot.
        val mPersistentDistinctId: String? = synchronized(reference.identity) {
            if (!reference.identity.loaded) {
                reference.identity.load()
            }
            reference.identity.peopleDistinctId
        }
        val mPersistentDeviceId: String? = synchronized(reference.identity) {
            if (!reference.identity.loaded) {
                reference.identity.load()
            }
            reference.identity.anonymousId
        }
        dataObj.put(transactionType, someObject)
        dataObj.put("\$token", reference.token)
        dataObj.put("\$time", System.currentTimeMillis())
        val hadPersistedId: Boolean = synchronized(reference.identity) {
            if (!reference.identity.loaded) {
                reference.identity.load()
            }
            reference.identity.hadPersistedDistinctId
        }
        dataObj.put("\$had_persisted_distinct_id", hadPersistedId)
        if (null != mPersistentDeviceId) {
            dataObj.put("\$device_id", mPersistentDeviceId)
        }
        // The distinct id fills both $distinct_id and $user_id; when it is null, neither key is
        // written.
        if (null != mPersistentDistinctId) {
            dataObj.put("\$distinct_id", mPersistentDistinctId)
            dataObj.put("\$user_id", mPersistentDistinctId)
        }
        dataObj.put("\$mp_metadata", reference.sessionMetadata.createMetadata(false))
        return dataObj
    }

    /**
     * Opted-out clients return before any work is done.
     */
    fun incrementProperty(name: String, increment: Double) {
        val reference = delegate as MixpanelClient
        if (reference.isOptedOut()) {
            return
        }
        val newIncrement = HashMap<String, Double>()
        newIncrement[name] = increment
        if (!reference.isOptedOut()) {
            val jsonIncrement = JSONObject(newIncrement as Map<*, *>?)
            val message: String
            val e: JSONException
            try {
                // A JSONException from building the payload is reported to MixpanelLog and not
                // rethrown, so the caller gets no signal.
                MixpanelClient.recordPeopleMessage(reference, buildEventPayload(jsonIncrement, "\$add"))
            } catch (ex: JSONException) {
                e = ex
                message = "Exception incrementing properties"
                MixpanelLog.report("MixpanelAPI.API", message, e)
            }
        }
    }

    /**
     * Sends {"$unset":[property]}, a one-element array. Failures are logged just as in
     * incrementProperty.
     */
    fun unsetProperty(property: String) {
        val reference = delegate as MixpanelClient
        if (reference.isOptedOut()) {
            return
        }
        val unset = JSONArray()
        val message: String
        var e: JSONException
        try {
            unset.put(property)
            MixpanelClient.recordPeopleMessage(reference, buildEventPayload(unset, "\$unset"))
        } catch (ex: JSONException) {
            e = ex
            message = "Exception unsetting a property"
            MixpanelLog.report("MixpanelAPI.API", message, e)
        }

    }

    /**
     * Starts from a copy of the client's deviceInfo and overlays each caller key, so caller values
     * win on a name clash. Example: deviceInfo {a:1} plus {a:2,b:3} sends "$set" with {a:2,b:3}.
     */
    fun setProperties(properties: JSONObject) {
        val reference = delegate as MixpanelClient
        if (reference.isOptedOut()) {
            return
        }
        try {
            val propCache = JSONObject(reference.deviceInfo)
            val i = properties.keys()
            while (i.hasNext()) {
                val key = i.next()
                val value = properties[key]
                propCache.put(key, value)
            }
            MixpanelClient.recordPeopleMessage(reference, buildEventPayload(propCache, "\$set"))
        } catch (e: JSONException) {
            MixpanelLog.report("MixpanelAPI.API", "Exception setting people properties", e)
        }
    }

    /**
     * Routes a single pair through setProperties, so device info is merged in too, and the opt-out
     * check runs again there.
     */
    fun setProperty(someObject: Any?, property: String) {
        val reference = delegate as MixpanelClient
        if (reference.isOptedOut()) {
            return
        }
        try {
            val properties = JSONObject()
            properties.put(property, someObject)
            setProperties(properties)
        } catch (e: JSONException) {
            MixpanelLog.report("MixpanelAPI.API", "set", e)
        }
    }

    /**
     * Here delegate must be the InputContentInfo stored by the contentInfo constructor (tag 2).
     */
    fun requestInputPermission() {
        (delegate as InputContentInfo).requestPermission()
    }

    /**
     * Runs the load on the wrapped executor. For the tag constructor that executor is
     * single-threaded, so loads run one at a time in submission order. The tag parameter shadows
     * the field and goes only to LoadCallable; the returned future lets the caller wait or cancel.
     */
    fun submitTask(context: Context, tag: String, callback: LoadCallback): FutureTask<Any?> {
        val capturedValues = LoadCallable(context, tag, callback)

        val future = FutureTask<Any?>(capturedValues)
        val executor = delegate as ExecutorService
        executor.execute(future)
        return future
    }

    /**
     * settings_version is required, and a missing or non-integer value makes getInt throw
     * JSONException to the caller. Only version 3 uses TaggedHandler(12). Any other value, e.g. 2,
     * logs "…settings version 2. Using default settings values." and parses with BasicValue.
     */
    fun parseSettings(json: JSONObject): SettingsData {
        val settingsJson: JSONObject = json
        val settingsVersion: Int = settingsJson.getInt("settings_version")
        val versionLogStatement = StringBuilder()
        val spiInfo: SettingsTransform
        if (settingsVersion != 3) {
            versionLogStatement.append("Could not determine SettingsJsonTransform for settings version ")
            versionLogStatement.append(settingsVersion)
            versionLogStatement.append(". Using default settings values.")
            Log.e("FirebaseCrashlytics", versionLogStatement.toString(), null)
            spiInfo = BasicValue()
        } else {
            spiInfo = TaggedHandler(12)
        }

        // delegate must be a BasicValue; it is passed to fromJson together with the raw JSON.
        return spiInfo.fromJson(delegate as BasicValue, json)

    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun describeElements(delegate: TaggedDelegate): String {
            val delegateElements = ArrayList<String>()
            ((delegate.delegate as ArrayList<Behavior>)).forEach { it -> delegateElements.add(it.javaClass.simpleName) }
            return delegateElements.joinToString(" | ")

        }

        @kotlin.jvm.JvmStatic
        fun sendIdentify(delegate: TaggedDelegate, distinctId: String) {

            val identifyReference = delegate.delegate as MixpanelClient
            synchronized(identifyReference.identity) {
                val persistentIdentity = identifyReference.identity
                synchronized(persistentIdentity) {
                    if (!persistentIdentity.loaded) {
                        persistentIdentity.load()
                    }
                    persistentIdentity.peopleDistinctId = distinctId
                    persistentIdentity.save()
                }
            }
            val mixpanelReference = delegate.delegate as MixpanelClient
            val request = IdentifyRequest(distinctId, mixpanelReference.token)
            val handler = mixpanelReference.messages

            // The message is run directly through worker.runMessage rather than queued, with what
            // set to 4 and the request as obj.
            val message: Message = Message.obtain()
            message.what = 4
            message.obj = request
            handler.worker.runMessage(message)


        }

        @kotlin.jvm.JvmStatic
        fun wrapSurface(sw: Frame?): ResizedFrame? {
            if (sw == null) {
                return null
            } else {
                val emptyTags = FrameTags.EMPTY
                return ResizedFrame(sw, Size(sw.getWidth(), sw.getHeight()), FrameInfoWrapper(ImmutableFrameInfo(null, emptyTags, sw.frameInfo().timestamp())))
            }

        }

        @kotlin.jvm.JvmStatic
        fun encodeParams(provider: String, params: String): String {
            return StringConcat.concat(provider, "|T|", params, "|*")
        }
    }


}
