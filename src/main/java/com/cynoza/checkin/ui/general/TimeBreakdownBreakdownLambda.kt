/*
 * Formats an availability's start and end with the given formatter. It lowercases each in the
 * default locale and joins them with " - ", for example "9:00 am - 5:00 pm".
 */
package com.cynoza.checkin.ui.general

import com.cynoza.data.checkin.model.Availability
import java.text.SimpleDateFormat
import java.util.Locale

class TimeBreakdownBreakdownLambda(
    private val formatter: SimpleDateFormat,
    private val availability: Availability
) : () -> String {
    override fun invoke() =
        formatter.format(availability.startDate.time).lowercase(Locale.getDefault()) +
            " - " +
            formatter.format(availability.endDate.time).lowercase(Locale.getDefault())
}
