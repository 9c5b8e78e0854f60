/*
 * Holds one bookable availability slot with its start and end calendars and booking counts.
 * fromResponse builds it from a network response: it converts the response dates to calendars and
 * derives the count of whole days between them.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.AvailabilityResponse
import java.util.Calendar
import java.util.concurrent.TimeUnit
import unnamed.toCalendar

data class Availability(
        val pk: Long,
        val uri: String,
        val item: AvailabilityItem?,
        val startDate: Calendar,
        val endDate: Calendar,
        val days: Int,
        val inPast: Boolean,
        val capacity: Int = 0,
        val bookingCount: Int = 0,
        val customerBreakdown: String = "",
        val customerBreakdownShort: String = "",
        val headline: String? = null,
        val privateHeadline: String? = null
) {

    /**
     * True only when both ends fall in hour 0 and the span is at least one whole day; for example,
     * midnight to the next midnight gives days 1.
     */
    fun isAllDay() = startDate[Calendar.HOUR_OF_DAY] == 0
            && endDate[Calendar.HOUR_OF_DAY] == 0
            && days > 0

    companion object {
        private fun days(startDate: Calendar, endDate: Calendar): Int {
            val startMillis = startDate.timeInMillis
            val endMillis = endDate.timeInMillis
            val t = endMillis - startMillis
            // toDays truncates toward zero, so a 36-hour span yields 1 and a negative span yields
            // a negative count.
            return TimeUnit.MILLISECONDS.toDays(t).toInt()
        }

        fun fromResponse(data: AvailabilityResponse, item: AvailabilityItem): Availability {
            val startDate = data.startDate.toCalendar()
            val endDate = data.endDate.toCalendar()
            return Availability(data.pk!!,
                    data.uri,
                    item,
                    startDate,
                    endDate,
                    days(startDate, endDate),
                    data.inPast,
                    data.capacity,
                    data.bookingCount,
                    data.customerBreakdown ?: "",
                    data.customerBreakdownShort ?: "",
                    data.headline,
                    data.privateHeadline)
        }
    }
}
