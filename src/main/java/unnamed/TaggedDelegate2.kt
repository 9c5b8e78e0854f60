/*
 * Implements many unrelated callback interfaces in one class that holds a single untyped target
 * and an integer kind. Most methods cast target to the type they need, so a method called on an
 * instance built for another purpose throws ClassCastException. The constructors fix kind and set
 * target together: some take the target directly, and the kind-only constructor derives it from
 * kind. The notification helpers all read one Bundle through getStringValue. attachCompleter,
 * releaseResources and onSuccess branch on kind, and the Retrofit callbacks resume a coroutine
 * continuation.
 */
package unnamed

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.profileinstaller.ProfileInstallReceiver

import com.cynoza.cardreader.services.NFCTerminalService
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigationrail.NavigationRailView
import com.google.firebase.crashlytics.internal.settings.SettingsController
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.Reader

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Serializable
import java.io.StringWriter
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.Optional
import java.util.TreeMap

import kotlin.KotlinNullPointerException
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

import kotlinx.coroutines.CancellableContinuation

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class TaggedDelegate2 : SizeProvider, ScopeAware, FutureCompleter, DiagnosticsListener, CallbackSink, DiscoveryListener, InsetsListener, ResponseConverter, WindowLayoutListener, FutureResultCallback, SuccessContinuation<Any?, Any?>, DataObserver {

    /**
     * Chooses the branch taken in attachCompleter, releaseResources and onSuccess and in the
     * kind-only constructor. It never changes after construction.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped object that each interface method casts to its own expected type. It is exposed as a
     * mutable field to Java callers.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Derives target from kind alone. Kind 5 gives null, 6 gives the boxed Float class that apply
     * uses, and 23 gives an empty map for addMigrations. Any other kind looks up
     * ExtraSupportedSurfaceCombinationsQuirk in CameraDeviceQuirks.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 5) {
            if (kind == 6) {
                this.target = Float::class.javaObjectType
            } else if (kind != 23) {
                this.target = CameraDeviceQuirks.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            } else {
                this.target = LinkedHashMap<Any?, Any?>()
            }
        } else {
            this.target = null
        }
    }

    /**
     * Kind 4 holds whatever the given collection returns for CaptureSessionOnClosedNotCalledQuirk.
     */
    constructor(quirks: QuirkCollection) {
        this.kind = 4
        this.target = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
    }

    /**
     * Kind 18 stores a copy of the bundle, so later puts or removes on the caller's Bundle do not
     * change what the notification lookups see.
     */
    constructor(bundle: Bundle) {
        this.kind = 18
        this.target = Bundle(bundle)
    }

    /**
     * Kind 0 rejects a null EditText before it wraps the view in an EditTextHelper.
     */
    constructor(text: EditText) {
        this.kind = 0
        Checks.checkNotNull(text, "editText cannot be null")
        this.target = EditTextHelper(text)
    }

    /**
     * Kind 25 keeps the backend whose callback list onWindowLayoutInfoChanged walks.
     */
    constructor(backend: WindowBackend) {
        this.kind = 25
        this.target = backend
    }

    private fun ignoreError(th: Throwable) {
    }

    /**
     * Returns the same button padding as getCollapsedPaddingValue.
     */
    override fun getCollapsedPadding(): Int {
        return (this.target as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    override fun accept(obj: Any?) {
        (this.target as LayoutListener).accept(obj)
    }

    /**
     * Casts through the stored Class. With kind 6, apply(3.5f) returns the value, apply("x")
     * throws ClassCastException, and null passes through unchanged.
     */
    override fun apply(obj: Any?): Any? {
        return (this.target as Class<*>).cast(obj)
    }

    /**
     * Maps the profile-install result code to its constant name. Codes outside the list, such as
     * 9, log an empty message. The code is always forwarded to the receiver after logging.
     */
    override fun onResultReceived(code: Int, serializable: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the serializable as the throwable, which
        // therefore must be a Throwable or null for the cast to succeed. All other codes log at
        // debug level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, serializable as Throwable?)
        }
        (this.target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Kind 7 attaches the completer to a ChainedFuture, and any other kind attaches it to a
     * CombinedListFuture. checkState rejects a second attach, so each future takes exactly one
     * completer. The returned string serves as the adapter's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (this.kind) {
            7 -> {
                val chain = this.target as ChainedFuture
                Checks.checkState("The result can only set once!", chain.completer == null)
                chain.completer = completer
                return "FutureChain[$chain]"
            }
            else -> {
                val listFuture = this.target as CombinedListFuture
                Checks.checkState("The result can only set once!", listFuture.completer == null)
                listFuture.completer = completer
                return "ListFuture[$this]"
            }
        }
    }

    /**
     * Wraps the delegate converter's result in Optional, so a null conversion becomes
     * Optional.empty rather than null.
     */
    override fun convert(obj: Any?): Any? {
        val responseBody = obj as ResponseBody
        return Optional.ofNullable((this.target as ResponseConverter).convert(responseBody))
    }

    /**
     * A transport failure resumes the suspended caller with the thrown exception.
     */
    override fun onFailure(call: ApiCall, th: Throwable) {
        (this.target as CancellableContinuation<Any?>).resumeWith(Result.failure(th))
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Adds system-bar insets to the given padding object in place, for top, bottom and start only.
     * An edge is padded when its rail value is true, or, when that value is null, when the rail
     * fits system windows. The start edge takes the right inset in RTL layouts and the left inset
     * otherwise. For example, left 24 and right 0 in RTL adds 0. The end edge is never changed,
     * and the insets are returned as received.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState, padding: PaddingValues): WindowInsetsState {
        val systemBars = insets.impl.getInsets(7)
        val rail = this.target as NavigationRailView
        val top = rail.i
        val applyTop: Boolean = top ?: rail.getFitsSystemWindows()
        if (applyTop) {
            padding.top += systemBars.top
        }
        val bottom = rail.j
        val applyBottom: Boolean = bottom ?: rail.getFitsSystemWindows()
        if (applyBottom) {
            padding.bottom += systemBars.bottom
        }
        val start = rail.k
        val applyStart: Boolean = start ?: rail.getFitsSystemWindows()
        if (applyStart) {
            padding.start += if (LayoutUtils.isLayoutRtl(view)) systemBars.right else systemBars.left
        }
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }

    /**
     * A successful HTTP status with a body resumes the coroutine with that body. A successful
     * status with a null body fails with KotlinNullPointerException, and any unsuccessful status
     * fails with HttpException.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val successful = response.rawResponse.isSuccessful
        val continuation = this.target as CancellableContinuation<Any?>
        if (successful) {
            val body = response.body
            if (body == null) {
                // Requires the request to carry a CallInvocation tag. Without one, the !! throws
                // here and the continuation is never resumed.
                val invocation = call.request().tag(CallInvocation::class.java)!!
                val method = invocation.method
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                        " was null but response body type was declared as non-null"
                val e = KotlinNullPointerException(message)
                continuation.resumeWith(Result.failure(e))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            val e = HttpException(response)
            continuation.resumeWith(Result.failure(e))
        }
    }

    /**
     * Height and width both use the collapsed size, so the collapsed button is square.
     */
    override fun getHeight(): Int {
        return (this.target as ExtendedFloatingActionButton).getCollapsedSize()
    }

    override fun getWidth(): Int {
        return (this.target as ExtendedFloatingActionButton).getCollapsedSize()
    }

    /**
     * Only callbacks registered for this activity are updated. Each stores the state as lastInfo
     * before its own executor runs the notification task, so lastInfo is already current when that
     * task runs.
     */
    override fun onWindowLayoutInfoChanged(activity: Activity, windowLayoutState: WindowLayoutState) {
        for (callback in (this.target as WindowBackend).callbacks) {
            if (callback.activity != activity) {
                continue
            }
            callback.lastInfo = windowLayoutState
            callback.executor.execute(TaskRunnable4(26, callback, windowLayoutState))
        }
    }

    /**
     * Kind 8 closes a resource, kind 28 does nothing, and any other kind treats target as a
     * capture session to release.
     */
    override fun releaseResources(th: Throwable) {
        when (this.kind) {
            8 -> {
                (this.target as CloseableResource).close()
                return
            }
            28 -> return
            else -> {
                val session = this.target as SessionHandle
                // Surfaces are released and then set to null under the session lock, so a repeated
                // call finds null and does not release them twice.
                synchronized(session.lock) {
                    val surfaces = session.heldSurfaces
                    if (surfaces != null) {
                        for (surface in surfaces) {
                            surface.release()
                        }
                        session.heldSurfaces = null
                    }
                }
                session.closeListener.onSessionClosed()
                val repository = session.repository
                // Sessions created before this one are released as well.
                for (other in repository.getSessions()) {
                    // The identity check ends the walk at this session, so only the entries listed
                    // before it are closed. If this session is not listed, every listed session is
                    // closed.
                    if (other === session) {
                        break
                    }
                    synchronized(other.lock) {
                        val surfaces = other.heldSurfaces
                        if (surfaces != null) {
                            for (surface in surfaces) {
                                surface.release()
                            }
                            other.heldSurfaces = null
                        }
                    }
                    other.closeListener.onSessionClosed()
                }
                // Removal from closingSessions comes last, under the repository lock, after every
                // close listener has run.
                synchronized(repository.lock) {
                    repository.closingSessions.remove(session)
                }
                return
            }
        }
    }

    /**
     * Indexes migrations first by start version, then by end version in a sorted TreeMap. Adding
     * 1→2 and then another 1→2 logs a warning and keeps the later one, while 1→3 sits beside 1→2
     * in the same inner map. Target must be the map built for kind 23.
     */
    fun addMigrations(vararg migrations: RoomMigration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val endVersion = migration.endVersion
            val migrationsByStart = this.target as LinkedHashMap<Int, TreeMap<Int, RoomMigration>>
            var targetMap = migrationsByStart[startVersion]
            if (targetMap == null) {
                targetMap = TreeMap()
                migrationsByStart[startVersion] = targetMap
            }
            if (targetMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + targetMap[endVersion] + " with " + migration)
            }
            targetMap[endVersion] = migration
        }
    }

    /**
     * Applies the encoder's adapters, indent, newline and null-serialization settings. finish and
     * flush run only if write completed without an IOException.
     */
    fun serialize(obj: Any?): String {
        val writer = StringWriter()
        try {
            val encoder = this.target as JsonEncoder
            val jsonWriter = JsonStreamWriter(writer, encoder.typeAdapters, encoder.indent, encoder.newline, encoder.serializeNulls)
            jsonWriter.write(obj)
            jsonWriter.finish()
            jsonWriter.out.flush()
        } catch (e: IOException) {
            // Ignored: whatever was written so far is returned.
        }
        return writer.toString()
    }

    /**
     * True for "1" or any casing of "true". A missing key yields null, which parseBoolean treats
     * as false.
     */
    fun getBoolean(str: String): Boolean {
        val value = getStringValue(str)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    override fun getCollapsedPaddingValue(): Int {
        return (this.target as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    /**
     * Returns null for a missing, empty or non-integer value. Only the unparseable case, such as
     * "1.5", logs a warning.
     */
    fun getInteger(str: String): Int? {
        val value = getStringValue(str)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(str) + "(" + value + ") into an int")
                return null
            }
        }
        return null
    }

    /**
     * Returns null for a missing, empty or malformed value. A malformed value logs a warning with
     * the key shown without its gcm.n. prefix.
     */
    fun getJsonArray(str: String): JSONArray? {
        val value = getStringValue(str)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(str) + ": " + value + ", falling back to default")
                return null
            }
        }
        return null
    }

    /**
     * Logs the throwable and swallows it, so nothing propagates to the observable source.
     */
    override fun onError(th: Throwable) {
        LogHelper.error("ObserverToConsumerAdapter", "Unexpected error in Observable", th)
    }

    /**
     * Kind 28 runs the stored Runnable once per success. Every other kind ignores the result.
     */
    override fun onSuccess(obj: Any?) {
        when (this.kind) {
            28 -> {
                (this.target as Runnable).run()
                return
            }
            else -> return
        }
    }

    /**
     * Forwards every discovery update to the service's reader event stream as one event.
     */
    override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
        (this.target as NFCTerminalService).readerEvents.onNext(ReadersDiscoveredEvent(readers))
    }

    /**
     * A non-empty literal value under str2 wins. Otherwise the value of str2_loc_key names a
     * string resource in package str, formatted with str2_loc_args when present. For example, key
     * "gcm.n.title" with no text, loc_key "greet" and args ["5"] returns resource greet formatted
     * with "5". The result is null when no loc key exists, when the resource is missing, or when
     * the args do not cover the format.
     */
    fun getLocalizedString(str: String, resources: Resources, str2: String): String? {
        val stringValue = getStringValue(str2)
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue
        }
        val stringValue2 = getStringValue(str2 + "_loc_key")
        if (TextUtils.isEmpty(stringValue2)) {
            return null
        }
        val identifier = resources.getIdentifier(stringValue2, "string", str)
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (identifier == 0) {
            Log.w("NotificationParams", stripNotificationPrefix(str2 + "_loc_key") + " resource not found: " + str2 + " Default value will be used.")
            return null
        }
        val jsonArray = getJsonArray(str2 + "_loc_args")
        var strArr: Array<String?>? = null
        if (jsonArray != null) {
            val length = jsonArray.length()
            strArr = arrayOfNulls(length)
            for (i in 0 until length) {
                // optString turns each element into text, so numbers and nested JSON are passed as
                // strings.
                strArr[i] = jsonArray.optString(i)
            }
        }
        if (strArr == null) {
            return resources.getString(identifier)
        }
        try {
            return resources.getString(identifier, *strArr)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(str2) + ": " + Arrays.toString(strArr) + " Default value will be used.", e)
            return null
        }
    }

    /**
     * Looks up a String in the stored bundle. A gcm.n. key that is absent is retried in its
     * gcm.notification. form, so gcm.n.title falls back to gcm.notification.title. When neither
     * key exists, the result is null.
     */
    fun getStringValue(str: String): String? {
        val bundle = this.target as Bundle
        var key = str
        // Falls back to the "gcm.notification." form of a "gcm.n." key.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val altKey = if (!key.startsWith("gcm.n.")) key else key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(altKey)) {
                key = altKey
            }
        }
        return bundle.getString(key)
    }

    /**
     * Keeps only keys that start with google.c.a. plus the from key. Everything else is removed
     * from a copy, and the stored bundle is left untouched.
     */
    fun copyWithoutFirebaseKeys(): Bundle {
        val bundle = this.target as Bundle
        val bundle2 = Bundle(bundle)
        for (str in bundle.keySet()) {
            if (!str.startsWith("google.c.a.") && str != "from") {
                bundle2.remove(str)
            }
        }
        return bundle2
    }

    /**
     * Requests settings over HTTP. If a JSON object comes back, it is stamped with its expiry time
     * and written to the cache file. The instance id is then saved to shared preferences and the
     * parsed settings are published. An IOException from the request is logged and skips every
     * later step. The returned task is already complete with null.
     */
    override fun then(obj: Any?): Task<Any?> {
        val controller = this.target as SettingsController
        val spiCall = controller.f
        val request = controller.b
        val url = spiCall.url as String
        var writer: FileWriter? = null
        val settingsJson: JSONObject? = try {
            val queryParams = SettingsRequestCall.buildQueryParams(request)
            val httpRequest = GetRequest(url, queryParams)
            val headers = httpRequest.headers as HashMap<String, String>
            headers.put("User-Agent", "Crashlytics Android SDK/18.3.2")
            headers.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_DEVELOPER_TOKEN")
            SettingsRequestCall.applyHeaders(httpRequest, request)
            val requestMessage = "Requesting settings from " + url
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", requestMessage, null)
            }
            val paramsMessage = "Settings query params were: " + queryParams
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", paramsMessage, null)
            }
            spiCall.handleResponse(httpRequest.execute())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            null
        }
        if (settingsJson != null) {
            val settings = controller.c.parseSettingsJson(settingsJson)
            val expiresAt = settings.expiresAtMillis
            val cacheStore = controller.e
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            // A cache write failure of any exception type is logged and does not stop the settings
            // from being published. The writer is closed on every path.
            try {
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cacheStore.file as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                IoUtils.closeOrLog(writer, "Failed to close settings writer.")
            }
            SettingsController.c("Loaded settings: ", settingsJson)
            val instanceId = request.instanceId
            val editor = controller.a.getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            controller.h.set(settings)
            (controller.i.get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Square layout params whose width and height are both the collapsed size.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val extendedFloatingActionButton = this.target as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(extendedFloatingActionButton.getCollapsedSize(), extendedFloatingActionButton.getCollapsedSize())
    }

    /**
     * Starts layout with the stored PrintAttributes. PdfLayoutCallback receives this delegate, the
     * output file, the adapter and both outcome functions so it can carry on after layout.
     */
    fun print(printAdapter: PrintDocumentAdapter, output: File, success: Function0<*>, failure: Function1<*, *>) {
        val callback = PdfLayoutCallback(this, output, printAdapter, success, failure)
        printAdapter.onLayout(null, this.target as PrintAttributes, null, callback, null)
    }

    companion object {
        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                    "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(str: String): String {
            return if (str.startsWith("gcm.n.")) str.substring(6) else str
        }
    }
}
