/*
 * Pairs a customer row with its custom field values, as FullBooking consumes it.
 */
package com.cynoza.data.checkin.db

data class FullCustomer(
    val customer: CustomerEntity,

    val customFieldValues: List<CustomerCustomFieldValueEntity>,
)
