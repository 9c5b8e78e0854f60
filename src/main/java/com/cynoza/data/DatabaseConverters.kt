/*
 * Converts stored column values to and from Calendar and the check-in enums, passing null straight
 * through in both directions.
 */
package com.cynoza.data

import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInStatusType
import java.util.Calendar

class DatabaseConverters {
	fun fromTimestamp(value: Long?) = value?.let { timestamp ->
		Calendar.getInstance().apply {
			timeInMillis = timestamp
		}
	}

	fun calendarToTimestamp(date: Calendar?) = date?.timeInMillis

	/**
	 * The stored text is upper-cased before valueOf, so the name matches regardless of case; a
	 * name with no matching constant throws IllegalArgumentException.
	 */
	fun toCheckInErrorCode(code: String?) = code?.uppercase()?.let { CheckInErrorCode.valueOf(it) }

	fun fromCheckInErrorCode(code: CheckInErrorCode?) = code?.name

	fun toCheckInStatusType(type: String?) = type?.let { CheckInStatusType.enumForValue(it) }

	fun fromCheckInStatusType(type: CheckInStatusType?) = type?.value
}
