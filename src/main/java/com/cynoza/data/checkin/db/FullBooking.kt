/*
 * Groups a booking with its customers, custom field values, check-in statuses, status breakdowns,
 * availability, actions and conflicts, and derives model objects from them. Both derived lists
 * look up status URIs in the statuses list with a linear search, so a URI that is absent there
 * gives a null status.
 */
package com.cynoza.data.checkin.db

import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.data.checkin.model.CheckInStatusWrapper
import com.cynoza.data.checkin.model.CustomFieldValue
import com.cynoza.data.checkin.model.Customer

data class FullBooking(
    val booking: BookingEntity,

    val customers: List<FullCustomer>,

    val customFieldValues: List<BookingCustomFieldValueEntity>,

    val statuses: List<CheckInStatus>,

    val statusesBreakdown: List<CheckInStatusBreakdown>,

    val availability: Availability,

    val actions: List<CheckInActionEntity>,

    val conflicts: List<CheckInConflictEntity>
) {
    /**
     * Recomputed on every read: each FullCustomer becomes a Customer whose status is the first
     * entry in statuses with a matching uri, and whose custom fields are converted with
     * fromDatabase.
     */
    val customersWithStatus: List<Customer>
        get() {
            return customers.map { customer ->
                Customer(
                    customer.customer.pk,
                    customer.customer.uri,
                    customer.customer.checkInCode,
                    statuses.find { customer.customer.checkInStatusUri == it.uri },
                    customer.customer.multiscanData,
                    customer.customer.seatAssignment,
                    customer.customer.name,
                    customer.customFieldValues.map(CustomFieldValue.Companion::fromDatabase),
                )
            }
        }

    /**
     * Builds one wrapper per breakdown entry, in the same order, pairing the matched status (or
     * null) with that entry's full and short customer breakdown.
     */
    val wrappedStatuses: List<CheckInStatusWrapper>
        get() {
            return statusesBreakdown.map { statusBreakdown ->
                CheckInStatusWrapper(
                    statuses.find { statusBreakdown.statusUri == it.uri },
                    statusBreakdown.customerBreakdown,
                    statusBreakdown.customerBreakdownShort
                )
            }
        }
}
