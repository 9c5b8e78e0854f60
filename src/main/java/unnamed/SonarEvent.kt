package unnamed

import com.cynoza.sonar.EventType

/**
 * One realtime change notice: what changed (type and ids) and for which company.
 */
data class SonarEvent(
    val realtimeId: String,
    val type: EventType,
    val primaryId: Int?,
    val secondaryId: Int?,
    val company: String?
) {
    val bookingPk: Long?
        get() = if (type == EventType.BOOKING) primaryId?.toLong() else null
}
