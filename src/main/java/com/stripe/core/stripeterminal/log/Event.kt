package com.stripe.core.stripeterminal.log

import com.stripe.proto.api.gator.EventResultPb

/**
 * An [Event] represents an event that you want to logged to Gator, it requires a start time but an
 * end time can also be provided later via a call to [end]. Once an end time has been provided it
 * can be converted to a [EventResultPb] and logged elsewhere.
 *
 * Note that if you wish to log multiple outcomes for the same logical event do so by separate
 * events.
 */
internal class Event private constructor(
    /**
     * Name of this type of event.
     */
    val event: String,
    /**
     * Provide the container_application value used for the container_application field in the logged EventResult
     */
    val scope: String,
    /**
     * Domain name to describe this event
     */
    val domain: String,

    val startTimeMs: Long
) {
    /**
     * These stay null/0 until end(); toProto then reports OK, an empty outcome and zero duration.
     */
    private var outcome: String? = null
    private var result: EventResult? = null
    private var duration: Long = 0

    /**
     * Provide an optional error code to be logged with this event, the value can be anything the client would like but it should be deterministic I.e "manual_induced_error_A" is better than a timestamp because it can used to query all events with that error code
     */
    fun end(endTimeMs: Long, errorCode: String? = null) {
        // Any non-null errorCode, even an empty one, marks the event ERROR. Calling end() again
        // overwrites the earlier result, duration and outcome.
        result = if (errorCode != null) {
            EventResult.ERROR
        } else {
            EventResult.OK
        }
        // For example, start 1000 and end 1250 give a duration of 250 ms.
        duration = endTimeMs - startTimeMs
        // A missing errorCode is logged as "success"; otherwise the code itself becomes the
        // outcome.
        outcome = errorCode ?: SUCCESS
    }

    /**
     * If [end] hasn't been called yet, the result is OK and the outcome is empty.
     */
    fun toProto(): EventResultPb {
        return EventResultPb(
            domain = domain,
            container_application = scope,
            event = event,

            result = when (result) {
                EventResult.ERROR -> EventResultPb.Result.ERROR
                EventResult.OK -> EventResultPb.Result.OK
                null -> EventResultPb.Result.OK
            },
            outcome = outcome ?: "",
            duration_millis = duration
        )
    }

    enum class EventResult { OK, ERROR }

    companion object {
        // Outcome logged when no error code is given
        private const val SUCCESS = "success"

        fun create(
            event: String,
            scope: String,
            domain: String,
            startTimeMs: Long
        ) = Event(event, scope, domain, startTimeMs)
    }
}
