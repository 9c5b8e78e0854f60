/*
 * Builds an immutable availability search record from a network availability response and its
 * item, turning missing text fields into empty strings and working out whether the booking has
 * ended. isAllDay then classifies the span from the stored calendars.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.AvailabilityResponse
import com.cynoza.network.model.ItemResponse
import unnamed.toCalendar
import java.util.Calendar
import java.util.concurrent.TimeUnit

data class AvailabilitySearch(
        val pk: Long,
        val uri: String,
        val startDate: Calendar,
        val endDate: Calendar,
        val inPast: Boolean,
        val customerBreakdown: String = "",
        val customerBreakdownShort: String = "",
        val itemName: String,
        val itemSku: String,
        val itemColor: Int,
        val headline: String? = null
) {
    companion object {
        fun fromResponse(data: AvailabilityResponse, item: ItemResponse): AvailabilitySearch {
            val startDate = data.startDate.toCalendar()
            val endDate = data.endDate.toCalendar()
            // Throws NullPointerException when the response carries no pk.
            val pk = data.pk!!
            val uri = data.uri
            // Uses the UTC end date, not endDate, compared against the current time.
            val inPast = data.utcEndDate.toCalendar().before(Calendar.getInstance())
            val breakdown = data.customerBreakdown ?: ""
            val breakdownShort = data.customerBreakdownShort ?: ""
            val name = item.name ?: ""
            val sku = item.sku ?: ""
            val color = item.colorId
            val headline = data.headline

            return AvailabilitySearch(pk, uri, startDate, endDate, inPast, breakdown, breakdownShort, name, sku, color, headline)
        }
    }

    private fun days(): Int {
        // toDays truncates, so a 36-hour span gives 1 and 23 hours gives 0.
        return TimeUnit.MILLISECONDS.toDays(endDate.timeInMillis - startDate.timeInMillis).toInt()
    }

    /**
     * Midnight to the next midnight gives days() 1, so true; equal midnights give 0, so false.
     */
    fun isAllDay() = startDate.get(Calendar.HOUR_OF_DAY) == 0 && endDate.get(Calendar.HOUR_OF_DAY) == 0 && days() > 0
}
