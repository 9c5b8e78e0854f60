/*
 * Models a seat with an optional group, zone and map, and builds a label from whichever map
 * carries settings, whose flags choose which names appear.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class SeatResponse(
    override val uri: String,
    val name: String?,
    override val pk: Long?,
    @SerializedName("seat_group") val seatGroup: SeatGroupResponse?,
    @SerializedName("seat_zone") val seatZone: SeatGroupResponse?,
    @SerializedName("seat_map") val seatMap: SeatMapResponse?,
) : FHSerializable {

    /**
     * With settings named "Hall A" and all flags true, zone "Zone 1", group "Row 3" and seat "12"
     * give "Hall A: Zone 1, Row 3, 12"; with no map that has settings, the result is an empty
     * string.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder()

        // Use the first seat map that carries settings: own, then the group's, then the zone's
        val seatMapToUse = seatMap?.takeIf { map -> map.settings != null }
            ?: seatGroup?.seatMap?.takeIf { map -> map.settings != null }
            ?: seatZone?.seatMap?.takeIf { map -> map.settings != null }

        if (seatMapToUse != null) {
            // An empty settings name is not null, so it does not fall back to the map's own name
            // and no prefix is written.
            val name = (seatMapToUse.settings?.name ?: seatMapToUse.name)?.takeIf { it.isNotEmpty() }
            if (name != null) {
                stringBuilder.append(name.plus(": "))
            }
        }

        val list: MutableList<String> = mutableListOf()

        // Parts go in a fixed order of zone, group, then seat, and each is added only if its flag
        // is true and its name is non-empty.
        if (seatMapToUse?.settings?.isZoneVisible == true && seatZone?.name?.isNotEmpty() == true) {
            list.add(seatZone?.name ?: "")
        }
        if (seatMapToUse?.settings?.isGroupVisible == true && seatGroup?.name?.isNotEmpty() == true) {
            list.add(seatGroup?.name  ?: "")
        }
        if (seatMapToUse?.settings?.isNameVisible == true && name?.isNotEmpty() == true) {
            list.add(name)
        }
        stringBuilder.append(list.joinToString(", "))

        return stringBuilder.toString()
    }
}
