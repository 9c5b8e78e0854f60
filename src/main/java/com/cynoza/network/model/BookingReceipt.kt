/*
 * Holds a single gross amount as an Int, read from the JSON key gross.
 */
package com.cynoza.network.model

data class BookingReceipt(
    val gross: Int
)
