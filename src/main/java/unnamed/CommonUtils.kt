/*
 * Holds helpers for window insets, attribute and resource lookups, view calls that depend on API
 * level, font metadata parsing, gated logging, payment analytics, charsets, browser launching and
 * settings dialogs. The companion's mutable fields are process-wide state shared by every caller.
 * matrixSupported and groupSupported switch to false after the first NoSuchMethodError, and later
 * calls then skip the failing call. logLevel works together with Log.isLoggable to decide whether
 * each log helper writes. The XML attribute readers return a default unless hasAndroidAttribute
 * first finds the attribute in the parser.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.motion.widget.MotionLayout
import com.cynoza.analytics.Analytics.Event
import com.cynoza.cardreader.services.TerminalService
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.Charset
import org.xmlpull.v1.XmlPullParser

/**
 * Subclasses supply state and createCallback. getTranslation ignores parent and reports only the
 * view's horizontal translation.
 */
abstract class CommonUtils : TranslationProvider {

    abstract val state: Any

    abstract fun createCallback(name: String, block: (Any?) -> Unit): CommonUtils

    override fun getTranslation(view: View, parent: ViewGroup): Float {
        return view.translationX
    }

    companion object {

        var sharedState: SharedState? = null
        var isInitialized = false

        fun Activity.setupWindowInsets(root: View) {
            if (window == null) return

            val activityWindow = window
            val delegate = TaggedDelegate(root)
            // API 30 and later go through the window's insets controller, and the helper also gets
            // the window. Older versions use the legacy window-based helper.
            val insetsHelper: InsetsHelper = if (Build.VERSION.SDK_INT >= 30) {
                InsetsHelper30(activityWindow.insetsController, delegate).also { it.window = activityWindow }
            } else {
                LegacyInsetsHelper(activityWindow, delegate)
            }
            // The status bars are set to non-light and the navigation bars to light on both paths.
            insetsHelper.apply {
                setLightStatusBars(false)
                setLightNavigationBars(true)
            }
        }

        var matrixSupported = true
        var logLevel = Log.DEBUG
        var groupSupported = true
        var cachedMethod: Method? = null
        var isReflectionChecked = false
        val flags = FlagSet(2)

        /**
         * Without a theme the raw resource values are read, so theme attributes are not resolved.
         * With a theme, no default style attribute or resource is applied.
         */
        fun obtainAttributes(resources: Resources, theme: Resources.Theme?, set: AttributeSet, attrs: IntArray): TypedArray {
            return if (theme == null) {
                resources.obtainAttributes(set, attrs)
            } else {
                theme.obtainStyledAttributes(set, attrs, 0, 0)
            }
        }

        fun readFontMetadata(buffer: MappedByteBuffer): FontMetadata {
            // duplicate gives an independent position and byte order, so the caller's buffer is
            // left untouched.
            val byteBuffer = buffer.duplicate()
            byteBuffer.order(ByteOrder.BIG_ENDIAN)
            // The first 4 header bytes are skipped. The table count is then read as an unsigned
            // 16-bit value, and any count above 100 is rejected as malformed.
            byteBuffer.position(byteBuffer.position() + 4)

            val numTables = byteBuffer.short.toInt() and 0xFFFF
            if (numTables > 100) {
                throw IOException("Cannot read metadata.")
            }

            byteBuffer.position(byteBuffer.position() + 6)

            var metaTableOffset = -1L
            // Each table record is 16 bytes: tag, 4 skipped bytes, unsigned 32-bit offset, 4
            // skipped bytes. The loop stops at the first matching tag.
            for (i in 0 until numTables) {
                val tag = byteBuffer.int
                byteBuffer.position(byteBuffer.position() + 4)
                val offset = byteBuffer.int.toLong() and 0xFFFFFFFFL
                byteBuffer.position(byteBuffer.position() + 4)

                // 'meta' table tag
                if (1835365473 == tag) {
                    metaTableOffset = offset
                    break
                }
            }

            if (metaTableOffset != -1L) {
                val currentPos = byteBuffer.position()
                // currentPos + (metaTableOffset - currentPos) simply equals metaTableOffset. The
                // offset is treated as absolute from the buffer start, and the next 12 bytes are
                // skipped before the entry count.
                byteBuffer.position(currentPos + (metaTableOffset - currentPos).toInt())
                byteBuffer.position(byteBuffer.position() + 12)
                val numEntries = byteBuffer.int.toLong() and 0xFFFFFFFFL

                // Each entry is 12 bytes: tag, offset relative to the table, and a third int that
                // is read only to advance the position.
                for (j in 0 until numEntries) {
                    val tag = byteBuffer.int
                    val offset = byteBuffer.int.toLong() and 0xFFFFFFFFL
                    byteBuffer.int

                    // 'Emji' or 'emji' entry tag
                    if (1164798569 == tag || 1701669481 == tag) {
                        byteBuffer.position((metaTableOffset + offset).toInt())
                        return FontMetadata().apply {
                            // From here on, values are read in little-endian order using absolute
                            // gets that do not move the position. Each derived field is used as
                            // the index for the next read.
                            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            val offsetToStringOffset = byteBuffer.getInt(byteBuffer.position())
                            stringOffset = byteBuffer.position() + offsetToStringOffset
                            this.buffer = byteBuffer
                            stringCount = stringOffset - byteBuffer.getInt(stringOffset)
                            stringSize = byteBuffer.getShort(stringCount)
                        }
                    }
                }
            }

            // This is reached when the table is missing or none of its entries carries a matching
            // tag.
            throw IOException("Cannot read metadata.")
        }

        fun logSystemError(s: String) {
            System.err.println("SLF4J: $s")
        }

        fun printReportedException(s: String, e: Throwable) {
            System.err.println(s)
            System.err.println("Reported exception:")
            e.printStackTrace()
        }

        /**
         * API 29 and later call through directly. Older versions try once, and a NoSuchMethodError
         * clears groupSupported so that every later call is a no-op.
         */
        fun setGroupFlag(group: ViewGroup, value: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                GroupFlagHelper.suppressLayout(group, value)
            } else if (groupSupported) {
                try {
                    GroupFlagHelper.suppressLayout(group, value)
                } catch (e: NoSuchMethodError) {
                    groupSupported = false
                }
            }
        }

        /**
         * The attribute is resolved against the platform Animation_Activity style. The result is
         * -1 when it is not set, and the TypedArray is recycled before returning.
         */
        fun getResourceIdFromTheme(context: Context, attr: Int): Int {
            val ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = ta.getResourceId(0, -1)
            ta.recycle()
            return resourceId
        }

        fun logPaymentEvent(
            callbacks: TerminalCallbacks,
            isPaymentAccepted: Boolean,
            details: Pair<Number, String>? = null,
            error: String? = null,
        ) {
            // callbacks must be a TerminalService, otherwise the cast throws.
            val service = callbacks as TerminalService
            val eventName = if (isPaymentAccepted) {
                Event.STRIPE_PAYMENT_SUCCESS
            } else {
                Event.STRIPE_PAYMENT_FAILURE
            }

            // When details is null the event is logged with no parameters. The reader model falls
            // back to "unknown" when no reader is connected.
            val eventParams = details?.let {
                Bundle().apply {
                    putLong("amount", details.first.toLong())
                    putString("currency", details.second)
                    putString("type", TerminalService.getTypeName(service.getPaymentsCollectionType()))
                    putString("model", service.getConnectedReader()?.deviceModelName() ?: "unknown")
                    // reason is added only on failure, and it may be null.
                    if (!isPaymentAccepted) {
                        putString("reason", error)
                    }
                }
            }

            service.application.logEvent(eventName, eventParams)
        }

        /**
         * With count 3, value1 10 and value2 4 the result is 12. With count 0 or below,
         * defaultValue is returned unchanged.
         */
        fun computeStartOffsetOrDefault(defaultValue: Float, value1: Float, value2: Float, count: Int): Float {
            return if (count > 0) {
                value2 / 2f + value1
            } else {
                defaultValue
            }
        }

        fun logWarning(tag: String, message: String) {
            if (isLoggable(Log.WARN, tag)) {
                Log.w(tag, message)
            }
        }

        fun logWarningWithException(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(Log.WARN, tag)) {
                Log.w(tag, message, throwable)
            }
        }

        /**
         * Only a top-level type of "text", in any letter case, gets the default charset. All other
         * media types are returned as they are.
         */
        fun withTextCharset(mediaType: MediaType2, default: Charset): MediaType2 {
            return if (mediaType.contentType.lowercase() == "text") {
                mediaType.withCharset(CharsetNames.name(default))
            } else {
                mediaType
            }
        }

        suspend fun writeBytesSuspending(writer: ByteWriteTarget, data: ByteArray): Unit {
            (writer as io.ktor.utils.io.a).O(data, data.size)
        }

        /**
         * Maps 0..13 to 1..14; anything outside that range gives 0. For example, 5 gives 6 and 14
         * gives 0.
         */
        fun toOneBasedIndex(i: Int): Int {
            val start = 0
            val inclusiveEnd = 13
            if (i in start..inclusiveEnd) {
                val start = i + 1
                return start
            } else {
                val start = 0
                return start
            }
        }

        /**
         * Adds spacing between items, so count 3 with value1 10 and spacing 5 gives 20. Counts of
         * 0 or 1 give value1.
         */
        fun totalExtent(value1: Float, spacing: Float, count: Int): Float {
            return value1 + spacing * Math.max(0, count - 1)
        }

        /**
         * Same as computeStartOffsetOrDefault, but it falls back to value1 itself. Count 2 with
         * value1 10 and value2 4 gives 12.
         */
        fun computeStartOffset(value1: Float, value2: Float, count: Int): Float {
            return if (count > 0) {
                value1 + value2 / 2f
            } else {
                value1
            }
        }

        fun setImageMatrixCompat(imageView: ImageView, matrix: Matrix?) {
            if (Build.VERSION.SDK_INT >= 29) {
                MatrixHelper.applyMatrix(imageView, matrix)
            } else if (matrix == null) {
                val drawable = imageView.drawable
                drawable?.let {
                    val width = imageView.width - imageView.paddingLeft - imageView.paddingRight
                    val height = imageView.height - imageView.paddingTop - imageView.paddingBottom
                    drawable.setBounds(0, 0, width, height)
                    imageView.invalidate()
                }
            } else if (matrixSupported) {
                try {
                    MatrixHelper.applyMatrix(imageView, matrix)
                } catch (e: NoSuchMethodError) {
                    matrixSupported = false
                }
            }
        }

        fun getCharsetParameter(parameters: ParameterizedValue): Charset? {
            val charsetParam = parameters.parameter("charset")

            // Returns null when there is no charset parameter or when the name is illegal or
            // unsupported. Both failures are IllegalArgumentException subclasses.
            return try {
                charsetParam?.let { Charset.forName(it) }
            } catch (ex: IllegalArgumentException) {
                null
            }
        }

        fun describeValue(value: Any, message: String): String {
            return "$message value: $value"
        }

        fun createBackCallback(
            onBackStarted: (Any?) -> Unit,
            onBackProgressed: (Any?) -> Unit,
            onBackInvoked: () -> Unit,
            onBackCancelled: () -> Unit,
        ): BackCallback {
            return BackCallback(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled)
        }

        fun logDebug(tag: String, message: String) {
            if (isLoggable(Log.DEBUG, tag)) {
                Log.d(tag, message)
            }
        }

        /**
         * A directory whose listing fails returns false right away. A plain file always returns
         * true, whatever delete reports.
         */
        fun deleteRecursively(file: File): Boolean {
            if (file.isDirectory) {
                var success = true
                file.listFiles()?.let {
                    for (child in it) {
                        // The recursive call comes before && so every child is still attempted
                        // after an earlier failure. Any single failure makes the result false.
                        success = deleteRecursively(child) && success
                    }
                } ?: return false

                return success
            }

            file.delete()
            return true
        }

        fun logError(tag: String, message: String) {
            if (isLoggable(Log.ERROR, tag)) {
                Log.e(tag, message)
            }
        }

        fun logErrorWithException(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(Log.ERROR, tag)) {
                Log.e(tag, message, throwable)
            }
        }

        /**
         * A null context gives an empty string. Codes 7 and 9 share the lockout message.
         */
        fun getBiometricErrorString(context: Context?, errorCode: Int): String {
            if (context == null) {
                return ""
            }

            val message = when (errorCode) {
                7, 9 -> context.getString(BiometricStrings.fingerprint_error_lockout)
                10 -> context.getString(BiometricStrings.fingerprint_error_user_canceled)
                11 -> context.getString(BiometricStrings.fingerprint_error_no_fingerprints)
                12 -> context.getString(BiometricStrings.fingerprint_error_hw_not_present)
                1 -> context.getString(BiometricStrings.fingerprint_error_hw_not_available)
                else -> {
                    Log.e("BiometricUtils", "Unknown error code: $errorCode")
                    context.getString(BiometricStrings.default_error_msg)
                }
            }

            return message
        }

        fun getCallerLocation(): String {
            val stackElement = Throwable().stackTrace[1]
            return ".(${stackElement.fileName}:${stackElement.lineNumber}) ${stackElement.methodName}()"
        }

        fun getCallerLocationShort(): String {
            val stackElement = Throwable().stackTrace[1]
            return ".(${stackElement.fileName}:${stackElement.lineNumber})"
        }

        /**
         * NO_ID gives "UNKNOWN". A failed lookup falls back to StringConcat.concat of the id and
         * "?".
         */
        fun getResourceNameSafe(context: Context, resourceId: Int): String {
            return try {
                if (resourceId != View.NO_ID) {
                    context.resources.getResourceEntryName(resourceId)
                } else {
                    "UNKNOWN"
                }
            } catch (e: Exception) {
                StringConcat.concat(resourceId, "?")
            }
        }

        /**
         * Any lookup failure, including a view with no id, gives "UNKNOWN".
         */
        fun getViewResourceName(view: View): String {
            return try {
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                "UNKNOWN"
            }
        }

        /**
         * Checks only the raw XML in the Android namespace, so values that come only from a style
         * or theme are not counted as present.
         */
        fun hasAndroidAttribute(attr: String?, parser: XmlPullParser): Boolean {
            return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attr) != null
        }

        fun readComplexColor(
            typedArray: TypedArray,
            parser: XmlPullParser,
            theme: Resources.Theme?,
            attrName: String,
            index: Int
        ): ComplexColorHolder {
            var result: ComplexColorHolder? = null
            if (hasAndroidAttribute(attrName, parser)) {
                val tv = TypedValue()
                typedArray.getValue(index, tv)
                // TypedValue types 28 through 31 are the inline color int types, so the color is
                // used directly and no resource is inflated.
                if (tv.type >= 28 && tv.type <= 31) {
                    return ComplexColorHolder(null, null, tv.data)
                } else {
                    val resources = typedArray.resources
                    val resourceId = typedArray.getResourceId(index, 0)

                    // Inflation failures are logged and swallowed. An absent attribute or a
                    // failure both end in a holder whose color is 0.
                    try {
                        result = ComplexColorHolder.inflate(resources, resourceId, theme)
                    } catch (e: Exception) {
                        Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e)
                    }
                }
            }

            result = result ?: ComplexColorHolder(null, null, 0)
            return result
        }

        /**
         * With the default logLevel of DEBUG, DEBUG and higher levels always pass. Raising
         * logLevel hands the decision to Log.isLoggable for that tag.
         */
        fun isLoggable(level: Int, tag: String): Boolean {
            return logLevel <= level || Log.isLoggable(tag, level)
        }

        fun readIntAttribute(
            typedArray: TypedArray,
            parser: XmlPullParser,
            attrName: String,
            index: Int,
            defaultValue: Int
        ): Int {
            // typedArray is read only when the XML declares the attribute. Otherwise defaultValue
            // is returned without touching typedArray.
            return if (!hasAndroidAttribute(attrName, parser)) defaultValue else typedArray.getInt(index, defaultValue)
        }

        fun readStringAttribute(typedArray: TypedArray, parser: XmlPullParser, attrName: String?, index: Int): String? {
            return if (!hasAndroidAttribute(attrName, parser)) null else typedArray.getString(index)
        }

        fun getLayoutStateName(stateId: Int, layout: MotionLayout): String {
            // -1 is reported as "UNDEFINED". Any other id must be a valid resource, or
            // getResourceEntryName throws.
            return if (stateId == -1) "UNDEFINED" else layout.context.resources.getResourceEntryName(stateId)
        }

        fun openInBrowser(activity: Activity, uri: Uri, analytics: AnalyticsTracker2) {
            // The first attempt asks for the app in the browser category with the uri attached.
            val browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            browserIntent.data = uri

            try {
                activity.startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                // When no browser main activity exists, the fallback views the uri with a selector
                // built from a plain https browsable intent. This limits resolution to apps that
                // can browse web links.
                val fallbackIntent = Intent(Intent.ACTION_VIEW)
                fallbackIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                fallbackIntent.data = Uri.parse("https://")

                val intent = Intent(Intent.ACTION_VIEW)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = uri
                intent.selector = fallbackIntent

                try {
                    activity.startActivity(intent)
                } catch (e1: ActivityNotFoundException) {
                    // A second failure is recorded as an exception and is not rethrown.
                    analytics.recordException(e1)
                }
            }
        }

        fun showSettingsDialog(
            activity: Activity,
            intent: Intent,
            @StringRes title: Int,
            @StringRes message: Int,
            onClose: ((isCancel: Boolean) -> Unit)? = null,
            finish: Boolean = true
        ) {
            // The dialog cannot be cancelled, so it closes only through a button. Both buttons get
            // onClose and finish.
            AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(DialogStrings.cancel, CancelClickListener(onClose, finish, activity))
                .setPositiveButton(DialogStrings.settings, SettingsClickListener(onClose, activity, intent, finish))
                .show()
        }
    }
}
