/*
 * Gathers many unrelated single-method callbacks in one class: JSON settings parsing,
 * profile-installer and Crashlytics logging, report-event building, a no-op logger factory, string
 * conversion, a printer message and padding for the compatibility CardView. The overrides share no
 * state. value changes only toString, so every instance otherwise behaves the same. The companion
 * holds preset instances for values 0 to 4 and a static deleteSpannedText, which removes text
 * around the cursor together with the SpanMarker spans it touches.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger

/**
 * Shared implementation of several small callback interfaces; [value] tells the instances apart.
 * */
class MiscActionHelper(@JvmField val value: Int) : SettingsParser, CreationKey, ComponentHook, ValueConverter, ReportEventBuilder, ILoggerFactory, ProfileDiagnostics, ResultLogger, HostContext, CrashlyticsLogger {
    /**
     * Only value 8 has its own name. Every other value uses the default Any representation.
     */
    override fun toString(): String {
        return when (value) {
            8 -> "EmptyAction"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        val zero = MiscActionHelper(0)

        @JvmField
        val one = MiscActionHelper(1)

        @JvmField
        val two = MiscActionHelper(2)

        @JvmField
        val three = MiscActionHelper(3)

        @JvmField
        val four = MiscActionHelper(4)

        /**
         * Deletes the text around a collapsed selection together with every [SpanMarker] span that
         * overlaps the affected range. Nothing is deleted if no such span is found.
         *
         * @param inputConnection Current [InputConnection]
         * @param editable [Editable] instance
         * @param inBackward Number of characters to delete backward
         * @param inForward Number of characters to delete forward
         * @param inFlags True to count code points instead of chars
         * @return True if deletion was successful and false otherwise
         */
        @JvmStatic
        fun deleteSpannedText(inputConnection: InputConnection?, editable: Editable?, inBackward: Int, inForward: Int, inFlags: Boolean): Boolean {
            if (editable == null || inputConnection == null || inBackward < 0 || inForward < 0) {
                return false
            }
            var start = Selection.getSelectionStart(editable)
            var end = Selection.getSelectionEnd(editable)
            // Works only on a collapsed cursor. A missing selection (-1) or a selected range
            // returns false without editing.
            if (start == -1 || end == -1 || start != end) {
                return false
            }
            // In code-point mode a surrogate pair counts as one unit, so start and end are moved
            // by walking chars one at a time. Each walk sets its index to -1 when it meets a
            // broken pair.
            if (inFlags) {
                var amount = inBackward
                var len = editable.length
                run loop@{
                    if ((0 <= start && start <= len).not() || amount < 0) {
                        start = -1
                        return@loop
                    }
                    // Set once a low surrogate is seen, so the next char to the left must be its
                    // high half. For example, with a pair at indices 1 and 2 and the cursor at 3,
                    // one code point backward moves start to 1.
                    var hasHighSurrogate = false
                    while (amount != 0) {
                        start--
                        if (start < 0) {
                            // Running past the beginning only fails inside an unfinished surrogate pair
                            start = if (hasHighSurrogate) -1 else 0
                            return@loop
                        }
                        val ch = editable[start]
                        if (hasHighSurrogate) {
                            // A low surrogate whose left neighbour is not a high surrogate is a
                            // broken pair, so the walk fails.
                            if (!ch.isHighSurrogate()) {
                                start = -1
                                return@loop
                            }
                            amount--
                            hasHighSurrogate = false
                        } else if (ch.isSurrogate().not()) {
                            amount--
                        } else if (ch.isHighSurrogate()) {
                            // A high surrogate met on its own means the walk split a pair or hit
                            // an unpaired char, so it fails.
                            start = -1
                            return@loop
                        } else {
                            // A low surrogate opens a pair. amount drops only when the pair's high
                            // half is found.
                            hasHighSurrogate = true
                        }
                    }
                }
                amount = inForward
                len = editable.length
                run loop@{
                    if ((0 <= end && end <= len).not() || amount < 0) {
                        end = -1
                        return@loop
                    }
                    var hasLowSurrogate = false
                    while (amount != 0) {
                        // Stopping at the text end leaves end at the length, so asking for more
                        // chars than exist deletes only what remains.
                        if (end >= len) {
                            // Reaching the end only fails inside an unfinished surrogate pair
                            if (hasLowSurrogate) {
                                end = -1
                            }
                            return@loop
                        }
                        val ch = editable[end]
                        if (hasLowSurrogate) {
                            if (!ch.isLowSurrogate()) {
                                end = -1
                                return@loop
                            }
                            amount--
                            end++
                            hasLowSurrogate = false
                        } else if (ch.isSurrogate().not()) {
                            amount--
                            end++
                        } else if (ch.isLowSurrogate()) {
                            // A low surrogate reached without a high surrogate just before it is a
                            // broken pair, so the walk fails.
                            end = -1
                            return@loop
                        } else {
                            hasLowSurrogate = true
                            end++
                        }
                    }
                }
                if (start == -1 || end == -1) return false
            } else {
                // Char mode just clamps. With the cursor at 5 and inBackward 10, start becomes 0,
                // and end likewise stops at the text length.
                start -= inBackward; start = max(start, 0)
                end += inForward; end = min(end, editable.length)
            }
            // Only SpanMarker spans count. Other span types neither allow the deletion nor widen
            // it.
            val spanMarkers: Array<out SpanMarker>? = editable.getSpans<SpanMarker>(start, end, SpanMarker::class.java)
            if (spanMarkers == null || spanMarkers.isEmpty()) {
                // With no marker in range the text is left untouched and false is returned, even
                // when plain characters could have been deleted.
                return false
            }
            // Widens the range to cover each marker in full. For example, deleting one char back
            // from cursor 5 with a marker on [2, 6) removes [2, 6).
            for (element in spanMarkers) {
                val spanStart = editable.getSpanStart(element)
                val spanEnd = editable.getSpanEnd(element)
                start = min(spanStart, start)
                end = max(spanEnd, end)
            }
            start = max(start, 0)
            end = min(end, editable.length)
            // The delete sits inside one batch edit on the connection, so the input method sees it
            // as a single update.
            inputConnection.beginBatchEdit()
            editable.delete(start, end)
            inputConnection.endBatchEdit()
            return true
        }
    }

    /**
     * Every logger name gets the shared no-op SLF4J logger, so nothing logged through it is
     * written.
     */
    override fun getLogger(name: String?): Logger = NOPLogger.NOP_LOGGER

    /**
     * Maps a profile installer result code to its name and logs it under the ProfileInstaller tag.
     * Codes not listed log an empty message at debug level.
     */
    override fun logResult(result: Int, data: Serializable?) {
        when (result) {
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
        }.let { message ->
            when (result) {
                // Codes 6, 7 and 8 log at error level with data as the throwable, so for them data
                // must be null or a Throwable or the cast throws. All other codes log at debug
                // level.
                6, 7, 8 -> { Log.e("ProfileInstaller", message, data as Throwable?) }
                else -> { Log.d("ProfileInstaller", message) }
            }
        }
    }

    override fun parseSettings(request: SettingsRequest?, settingsJson: JSONObject): AppSettings {
        settingsJson.optInt("settings_version", 0)
        // Defaults used when a key is absent: one-hour cache, 10 uploads per minute, backoff base
        // 1.2 and 60-second backoff steps.
        val cacheDurationSeconds = settingsJson.optInt("cache_duration", 3600)
        val uploadRatePerMinute = settingsJson.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = settingsJson.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepDurationSeconds = settingsJson.optInt("on_demand_backoff_step_duration_seconds", 60)
        // Without a session object, the custom exception event limit falls back to 8, the same
        // default used inside one.
        val session: BiometricConfig = if (settingsJson.has("session")) {
            val maxCustomExceptionEvents = settingsJson.getJSONObject("session").optInt("max_custom_exception_events", 8)
            BiometricConfig(maxCustomExceptionEvents)
        } else {
            val maxCustomExceptionEvents = JSONObject().optInt("max_custom_exception_events", 8)
            BiometricConfig(maxCustomExceptionEvents)
        }
        // features is required, since getJSONObject throws JSONException when it is absent. Inside
        // it, reports default to on and ANRs to off.
        val featuresJson = settingsJson.getJSONObject("features")
        val features: FeatureFlags = run {
            val collectReports = featuresJson.optBoolean("collect_reports", true)
            val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
            FeatureFlags(collectReports, collectAnrs)
        }
        val cacheDuration: Long = cacheDurationSeconds.toLong()
        // An explicit expires_at is used as it is. Otherwise expiry is now plus the cache
        // duration, so the default 3600 s gives now + 3,600,000 ms.
        val expiresAtMillis: Long = if (settingsJson.has("expires_at")) {
            settingsJson.optLong("expires_at")
        } else {
            (System.currentTimeMillis() + (cacheDuration * 1000))
        }
        return AppSettings(
            expiresAtMillis,
            session,
            features,
            uploadRatePerMinute,
            backoffBase,
            backoffStepDurationSeconds
        )
    }

    override fun convert(input: Any): Any = input.toString()

    /**
     * Looks up metadata and data in the container by class and pairs them into one ReportEvent.
     * The casts throw if the container returns anything else, including null.
     */
    override fun buildReportEvent(container: ComponentContainer): Any {
        val metadata: ReportMetadata = container.get(ReportMetadata::class.java) as ReportMetadata
        val data: ReportData = container.get(ReportData::class.java) as ReportData
        return ReportEvent(metadata, data)
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun getPrinterNotReadyMessage(context: Context): String = context.getString(StringResourceIds.star_print_not_ready_error)

    /**
     * Sets the radius for backward compatibility cardview
     *
     * @param radius Radius to set
     * @param backViewHolder BackViewHolder instance
     */
    fun setRadius(radius: Float, backViewHolder: CallHolder) {
        val cardBackground = backViewHolder.cardBackground as RoundRectDrawable
        val backward = backViewHolder.cardView as CardView
        val insetAddPadding = backward.useCompatPadding
        val preventCornerOverlap = backward.preventCornerOverlap
        // The drawable is reconfigured and redrawn only when radius, compat padding or corner
        // overlap differs from what it already holds. Padding is still recomputed below on every
        // call.
        if (radius != cardBackground.radius ||
            cardBackground.insetAddPadding != insetAddPadding ||
            cardBackground.preventCornerOverlap != preventCornerOverlap) {
            cardBackground.radius = radius
            cardBackground.insetAddPadding = insetAddPadding
            cardBackground.preventCornerOverlap = preventCornerOverlap
            cardBackground.updateBounds(null)
            cardBackground.invalidateSelf()
        }
        updateCardPadding(backViewHolder)
    }

    /**
     * Updates card's padding for backward compatibility CardView.
     *
     * @param backViewHolder BackViewHolder instance
     */
    fun updateCardPadding(backViewHolder: CallHolder) {
        val backward = backViewHolder.cardView as CardView

        // Without compat padding no shadow space is reserved, so all four sides are zero.
        if (backward.getUseCompatPadding().not()) {
            backViewHolder.setShadowPadding(0, 0, 0, 0)
            return
        }

        val cardBackground = backViewHolder.cardBackground as RoundRectDrawable

        val radius = cardBackground.radius
        val elevation = cardBackground.shadowSize
        val preventCornerOverlap = backward.getPreventCornerOverlap()

        // Helper values are rounded up to whole pixels, so 3.2 becomes 4. Left and right share the
        // horizontal value, and top and bottom share the vertical one.
        val hPadding = ceil(ShadowDrawableHelper.calculateHorizontalPadding(radius, elevation, preventCornerOverlap))
        val vPadding = ceil(ShadowDrawableHelper.calculateVerticalPadding(radius, elevation, preventCornerOverlap))
        backViewHolder.setShadowPadding(hPadding.toInt(), vPadding.toInt(), hPadding.toInt(), vPadding.toInt())
    }

    /** Logs that the Crashlytics event is not forwarded because Firebase Analytics is missing. */
    override fun logCrashlyticsSkipped(bundle: Bundle?) {
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }
}
