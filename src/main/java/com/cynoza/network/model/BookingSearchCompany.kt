package com.cynoza.network.model

/**
 * Company reference with a uri, a nullable pk, and an optional shortname and name.
 */
data class BookingSearchCompany(
    override val uri: String,
    override val pk: Long?,
    val shortname: String?,
    val name: String?
) : FHSerializable
