/*
 * A location that is either a bare id reference or a full RestLocation. Both forms expose the same
 * id.
 */
package com.stripe.stripeterminal.internal.models

import com.squareup.moshi.JsonClass

sealed interface ExpandableLocation {
    val id: String
    data class Reference(override val id: String): ExpandableLocation
    @JsonClass(generateAdapter = true)
    data class Expanded(val location: RestLocation): ExpandableLocation {
        override val id = location.id
    }
}
