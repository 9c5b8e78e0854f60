/*
 * Holds a date broken into calendar fields together with its timestamp.
 */
package unnamed

import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

class GMTDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: WeekDay,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GMTDate> {

    /**
     * Ordering looks only at timestamp. Two dates with equal timestamps therefore compare as 0
     * even when equals, which checks all nine fields, returns false.
     */
    override fun compareTo(other: GMTDate) : Int = timestamp compareTo other.timestamp

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GMTDate) return false

        if (seconds != other.seconds) return false
        if (minutes != other.minutes) return false
        if (hours != other.hours) return false
        if (dayOfWeek != other.dayOfWeek) return false
        if (dayOfMonth != other.dayOfMonth) return false
        if (dayOfYear != other.dayOfYear) return false
        if (month != other.month) return false
        if (year != other.year) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the fields in declaration order with factor 31. The Long timestamp goes through its
     * own hashCode, which XORs its high and low 32 bits.
     */
    override fun hashCode(): Int {
        var result = seconds
        result = 31 * result + minutes
        result = 31 * result + hours
        result = 31 * result + dayOfWeek.hashCode()
        result = 31 * result + dayOfMonth
        result = 31 * result + dayOfYear
        result = 31 * result + month.hashCode()
        result = 31 * result + year
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString() = "GMTDate(" +
            "seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth, " +
            "dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp" +
            ")"

    companion object {
        /**
         * Runs once, when the class is initialized; it calls create with 0L and discards the
         * result.
         */
        init {
            GMTDateFactory.create(0L)
        }
    }
}
