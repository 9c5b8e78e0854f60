/*
 * Builds display text for check-in screens. buildLabel styles a title with optional headline
 * parts, and Availability.buildAvailabilityLabel feeds it the item's SKU or name. The Booking
 * helpers compare the count of customers whose status is CHECKED_IN with the size of the customer
 * list. timeBreakdown formats the time range through TimeBreakdownBreakdownLambda and adds plural
 * day text from resources.
 */
package com.cynoza.checkin.ui.general

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.Booking
import com.cynoza.network.model.CheckInStatusType
import unnamed.R.plurals as PluralRes
import java.text.SimpleDateFormat

/**
 * The title is set in medium sans-serif, a non-empty headline follows after an em dash, and a
 * non-empty private headline goes in parentheses in the given color. For example, "Kayak",
 * "Morning" and "staff" give "Kayak — Morning (staff)", with only " (staff)" colored.
 */
fun buildLabel(
    color: Int,
    title: String?,
    headline: String?,
    privateHeadline: String?
): SpannableStringBuilder {
    val buildLabel = SpannableStringBuilder()
    buildLabel.append(
        title.orEmpty(), TypefaceSpan("sans-serif-medium"),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    headline?.takeIf { it.isNotEmpty() }?.apply {
        buildLabel.append(" — $this")
    }

    privateHeadline?.takeIf { it.isNotEmpty() }?.apply {
        ForegroundColorSpan(color).let {
            // The start is taken before appending, so the color span covers the appended text,
            // leading space included.
            val start = buildLabel.length
            buildLabel.append(" ($this)")
            buildLabel.setSpan(
                it,
                start,
                buildLabel.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    return buildLabel
}


/**
 * A non-empty SKU wins over the name. If the item is null, the title is empty.
 */
fun Availability.buildAvailabilityLabel(color: Int) = buildLabel(
    color,
    item?.sku?.takeIf { it.isNotEmpty() } ?: item?.name,
    headline,
    privateHeadline
)

/**
 * Customers with a null status are not counted.
 */
fun Booking.countCheckedIn(): Int {
    var count = 0
    customers.forEach { customer ->
        if (customer.checkInStatus?.type == CheckInStatusType.CHECKED_IN) count++
    }
    return count
}

/**
 * This is true for an empty customer list, since 0 equals 0.
 */
fun Booking.allCheckedIn(): Boolean {
    return customers.size ==
            countCheckedIn()
}

/**
 * With a code, this is true if any checked-in customer's checkInCode contains the code as a
 * substring, not only as an exact match. A null code falls back to allCheckedIn.
 */
fun Booking.hasCheckedInWithCode(code: String?): Boolean {
    return code?.let { code ->
        customers.
        any { customer ->
            customer.checkInCode?.contains(code) == true &&
                    customer.checkInStatus?.type == CheckInStatusType.CHECKED_IN
        }
    } ?: allCheckedIn()
}

fun Availability.timeBreakdown(
    formatter: SimpleDateFormat,
    resources: Resources
): String {
    val breakdown = TimeBreakdownBreakdownLambda(formatter, this)
    return if (isAllDay()) {
        // In the all-day case days is both the plural quantity and the format argument, and no
        // time range is shown.
        resources.getQuantityString(PluralRes.all_day, days, days)
    } else {
        // A positive days count appends the day-span plural after the range, for example "9:00 am
        // - 5:00 pm" followed by the days text.
        val tempDays = if (days > 0) {
            val days = resources
                .getQuantityString(
                    PluralRes.time_days_span,
                    days,
                    days
                )
            "${breakdown.invoke()} $days"
        } else
            breakdown.invoke()
        tempDays
    }
}

/** Capitalises each word; with lowerRest the other letters are lowercased first ("CHECKED in" gives "Checked In"). */
fun String.toTitleCase(lowerRest: Boolean): String = split(' ').joinToString(" ") { word ->
    (if (lowerRest) word.lowercase() else word).replaceFirstChar { it.uppercase() }
}
