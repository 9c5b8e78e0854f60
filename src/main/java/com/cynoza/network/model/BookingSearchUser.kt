/*
 * Holds a booking-search user with its company; uri and pk implement FHSerializable.
 */
package com.cynoza.network.model

data class BookingSearchUser(
    override val uri: String,
    override val pk: Long?,
    val company: BookingSearchCompany,
    val name: String?,
) : FHSerializable
