/*
 * Turns realtime channel payloads into SonarEvent lists and pushes one SonarEventBatch per payload
 * to the subject, tagged with the held sonar; the subscription and authentication callbacks only
 * log.
 */
package unnamed

import android.util.Log
import com.cynoza.sonar.EventType
import com.cynoza.sonar.Sonar
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import io.reactivex.subjects.Subject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds a Sonar, which may be null, together with a subject. As the listener of the sonar channel
 * it turns each event's data into a SonarEventBatch on the subject.
 */
class SonarSubject(
    val sonar: Sonar?,
    val subject: Subject<Any>
) : PrivateChannelEventListener {

    override fun onEvent(event: PusherEvent) {
        val channelEvents = mutableListOf<RawEventData>()

        Log.d("pusher", "rawEvent: " + event.data)

        // Data is first read as an array, keeping only object items. If it is not valid array
        // JSON, it is read as a single object, and if that also fails the batch is still sent,
        // empty.
        try {
            val jsonArray = JSONArray(event.data)
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.get(i)
                if (item is JSONObject) {
                    channelEvents.add(item.toRawEventData())
                }
            }
        } catch (e: JSONException) {
            try {
                channelEvents.add(JSONObject(event.data).toRawEventData())
            } catch (e: JSONException) {
                Log.d("pusher", e.stackTraceToString())
            }
        }

        Log.d("pusher", "rawEvent parsed: $channelEvents")

        val sonarEventList: List<SonarEvent> = channelEvents.map { event ->
            val reg = event.identifier?.split(".")
            // The part before the first dot picks the EventType after uppercasing, and the part
            // after the last dot, when numeric, is the secondary id; names not in the enum,
            // including an empty identifier, map to NULL.
            var secondaryId = reg?.last()?.toIntOrNull()
            val type = try {
                EventType.valueOf(reg?.first()?.uppercase() ?: "")
            } catch (e: Exception) {
                EventType.NULL
            }

            val options = event.options
            val primaryId: Int?
            when (type) {
                // Example: identifier "booking.42" with options whose bookingId parses as 17 gives
                // primary 17 and secondary 42; "availability.9" gives primary 9 and no secondary;
                // other types keep neither id.
                EventType.BOOKING -> primaryId = options?.bookingId?.toIntOrNull()
                EventType.AVAILABILITY -> {
                    primaryId = secondaryId
                    secondaryId = null
                }
                else -> {
                    primaryId = null
                    secondaryId = null
                }
            }

            SonarEvent(event.realtimeIdentifier ?: "", type, primaryId, secondaryId, options?.company)
        }

        // NULL events are dropped, and the rest are kept only if the first non-null id is
        // positive, so a booking with primary 0 is dropped even with secondary 42; distinct then
        // removes repeats by SonarEvent equality.
        val validSonarEventList = sonarEventList.filter { event ->
            when (event.type) {
                EventType.NULL -> false
                else -> (event.primaryId ?: event.secondaryId ?: 0) > 0
            }
        }.distinct()

        Log.d("pusher", "events: " + validSonarEventList.joinToString(","))
        subject.onNext(SonarEventBatch(sonar, validSonarEventList))
    }

    /**
     * optString gives an empty string for absent keys, so identifier and realtime identifier are
     * never null from here; options is null when its key is missing or not an object.
     */
    private fun JSONObject.toRawEventData() = RawEventData(
        optString("identifier"),
        optString("realtime_identifier"),
        optJSONObject("options")?.let { SonarRawOptions(it.optString("company"), it.optString("booking")) }
    )

    override fun onSubscriptionSucceeded(channelName: String?) {
        Log.d("pusher", "subscribed to $channelName")
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        Log.d("pusher", "authentication failed: $message \n$e")
    }
}
