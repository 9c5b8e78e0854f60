/*
 * Holds one check-in status as the app uses it, and converts a network response, which may be
 * null, into it by copying each field across.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.CheckInStatusResponse
import com.cynoza.network.model.CheckInStatusType

data class CheckInStatus(
    val uri: String,
    val pk: Long = 0,
    val name: String? = null,
    val unicode: String? = null,
    val type: CheckInStatusType? = null,
    val hidden: Boolean = false,
    val sortIndex: Long = Long.MAX_VALUE
) {
    companion object {
        /**
         * Returns null when the response is null. A missing pk becomes 0, the same as the
         * constructor default, and every other field is copied unchanged.
         */
        fun fromResponse(data: CheckInStatusResponse?): CheckInStatus? {
            return data?.let {
                CheckInStatus(
                    uri = it.uri,
                    pk = it.pk ?: 0,
                    name = it.name,
                    unicode = it.unicode,
                    type = it.type,
                    hidden = it.hidden,
                    sortIndex = it.sortIndex
                )
            }
        }
    }
}
