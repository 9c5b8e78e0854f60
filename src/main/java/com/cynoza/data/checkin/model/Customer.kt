/*
 * Customer holds one customer's check-in data, built from a CustomerResponse and turned into
 * database entities. The companion keeps one map of seat, seat map, seat group and seat zone
 * responses, keyed by URI and shared by every caller until clearCache empties it. cacheSeats has
 * to run before fromResponse, because fromResponse builds the seat assignment only from a seat
 * that is already in that map.
 */
package com.cynoza.data.checkin.model

import com.cynoza.data.checkin.db.CustomerCustomFieldValueEntity
import com.cynoza.data.checkin.db.CustomerEntity
import com.cynoza.network.model.CustomerResponse
import com.cynoza.network.model.FHSerializable
import com.cynoza.network.model.SeatGroupResponse
import com.cynoza.network.model.SeatMapResponse
import com.cynoza.network.model.SeatResponse

data class Customer(
    val pk: Long,
    val uri: String,
    val checkInCode: String,
    val checkInStatus: CheckInStatus?,
    val multiscanData: MultiscanData?,
    val seatAssignment: String?,
    val name: String? = null,
    val customFieldValues: List<CustomFieldValue>,
) {
    /**
     * Each value is given the customer's uri, so stored values point back to this customer by URI
     * rather than by pk.
     */
    fun customFieldValuesToDatabase(): List<CustomerCustomFieldValueEntity> =
        customFieldValues.map { it.toDatabase(uri) }

    /**
     * A pk of 0 gives an entity with only the uri and booking pk set. Any other pk copies every
     * field, and a null name is stored as an empty string.
     */
    fun toDatabase(bpk: Long): CustomerEntity = if (pk == 0L) CustomerEntity(uri = uri, bookingPk = bpk)
    else CustomerEntity(
        pk = pk,
        uri = uri,
        name = name ?: "",
        checkInCode = checkInCode,
        checkInStatusUri = checkInStatus?.uri,
        seatAssignment = seatAssignment,
        multiscanData = multiscanData,
        bookingPk = bpk
    )

    companion object {
        // Seat-related responses cached by their URI.
        val seats: MutableMap<String, Any> = mutableMapOf()

        fun addToCache(uri: String, obj: FHSerializable) {
            // The first object stored for a URI stays, so a later response with the same URI never
            // replaces it.
            if (seats.containsKey(uri)) return

            // Objects without a pk are not cached, so fromResponse falls back to the part carried
            // in the response.
            if (obj.pk != null) {
                seats[uri] = obj
            }
        }

        fun clearCache() {
            seats.clear()
        }

        fun cacheSeats(data: CustomerResponse) {
            // With no seats list nothing is cached, and entries whose seat is null are skipped.
            val seatResponses = data.seats?.mapNotNull { it.seat } ?: return

            seatResponses.forEach {
                addToCache(it.uri, it)
                it.seatMap?.let { map -> addToCache(map.uri, map) }
                it.seatGroup?.let { group ->
                    addToCache(group.uri, group)
                    group.seatMap?.let { map -> addToCache(map.uri, map) }
                }
                it.seatZone?.let { zone ->
                    addToCache(zone.uri, zone)
                    zone.seatMap?.let { map -> addToCache(map.uri, map) }
                }
            }
        }

        fun fromResponse(data: CustomerResponse): Customer {
            val seatResponse = data.seats?.firstOrNull()?.seat

            // Only the first seat entry is used, and it counts only if the cached object for its
            // URI is a SeatResponse; otherwise the assignment stays null.
            val s = seats[seatResponse?.uri] as? SeatResponse

            // Rebuild the seat from cached parts, falling back to the ones the response carries.
            val seatAssignment = s?.let { seat ->
                val seatMap = (seats[seat.seatMap?.uri] ?: seat.seatMap) as? SeatMapResponse
                val seatGroup = ((seats[seat.seatGroup?.uri] ?: seat.seatGroup) as? SeatGroupResponse)?.let { group ->
                    group.copy(seatMap = (seats[group.seatMap?.uri] ?: group.seatMap) as? SeatMapResponse)
                }
                // A zone is read as a SeatGroupResponse, like a group, and its seat map is
                // resolved from the cache the same way.
                val seatZone = ((seats[seat.seatZone?.uri] ?: seat.seatZone) as? SeatGroupResponse)?.let { zone ->
                    zone.copy(seatMap = (seats[zone.seatMap?.uri] ?: zone.seatMap) as? SeatMapResponse)
                }
                seat.copy(seatGroup = seatGroup, seatZone = seatZone, seatMap = seatMap)
            }

            return Customer(
                pk = data.pk,
                uri = data.uri,
                checkInCode = data.code,
                checkInStatus = CheckInStatus.fromResponse(data.status),
                multiscanData = MultiscanData.fromResponse(data.multiscanData),
                seatAssignment = seatAssignment?.toString(),
                name = data.name,
                customFieldValues = data.customFieldValues?.map { CustomFieldValue.fromResponse(it) }.orEmpty()
            )
        }
    }
}
