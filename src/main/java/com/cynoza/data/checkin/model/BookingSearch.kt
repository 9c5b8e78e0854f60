/*
 * Maps a network BookingResponse into an immutable BookingSearch, replacing missing optional
 * fields with empty strings, zero, false, empty lists or UNPAID. The companion's fromResponse
 * picks an item for the availability, converts status wrappers and customers through their own
 * fromResponse factories, and turns timestamps into Calendar values. Customer conversion uses a
 * seat cache shared in Customer, so the order of the calls on it matters.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.BookingPaymentStatus
import com.cynoza.network.model.BookingResponse
import com.cynoza.network.model.BookingSearchUser
import com.cynoza.network.model.Order

import java.util.Calendar

import unnamed.toCalendar

/**
 * grossValue comes from the receipt's gross or 0, and isRebooked is true whenever rebookedTo is
 * present, whatever its value.
 */
data class BookingSearch(
    val pk: Long,
    val uri: String,
    val uuid: String,
    val availability: AvailabilitySearch,
    val contactName: String,
    val contactPk: Long,
    val isCanceled: Boolean,
    val statusesBreakdown: List<CheckInStatusWrapper>,
    val customerBreakdown: String = "",
    val customerBreakdownShort: String = "",
    val amountDueDisplay: String = "",
    val amountOverpaidDisplay: String = "",
    val amountDue: Float = 0f,
    val amountOverpaid: Float = 0f,
    val grossValue: Int,
    val isUnprocessed: Boolean,
    val isRebooked: Boolean,
    val createdAt: Calendar,
    val modifiedAt: Calendar,
    val paidStatus: BookingPaymentStatus,
    val user: BookingSearchUser?,
    val order: Order?,
    val voucherNumber: String?,
    val affiliateName: String?,
    val customers: List<Customer>,
) {
    companion object {
        /**
         * data.pk and data.availability must be non-null, otherwise the !! operators throw
         * NullPointerException.
         */
        fun fromResponse(data: BookingResponse): BookingSearch {
            // Prefer the first item that carries a pk, falling back to the booking's own item.
            val item = arrayOf(data.item, data.availability?.item).firstNotNullOfOrNull {
                // For example, if data.item has a null pk and the availability's item has one, the
                // availability's item is chosen; if neither has a pk, data.item is passed on, even
                // when it is null.
                it?.takeIf { it.pk != null }
            } ?: data.item
            return BookingSearch(
                pk = data.pk!!,
                uri = data.uri,
                uuid = data.uuid,
                availability = AvailabilitySearch.fromResponse(data.availability!!, item),
                contactName = data.contact.name ?: "",
                contactPk = data.contact.pkFromUri,
                isCanceled = data.isCanceled,
                statusesBreakdown = data.statusesBreakdown?.map { wrapper ->
                    CheckInStatusWrapper.fromResponse(wrapper)
                } ?: emptyList(),
                customerBreakdown = data.customerBreakdown ?: "",
                customerBreakdownShort = data.customerBreakdownShort ?: "",
                amountDueDisplay = data.dueDisplay ?: "",
                amountOverpaidDisplay = data.overpaidDisplay ?: "",
                amountDue = data.amountDue,
                amountOverpaid = data.amountOverpaid,
                grossValue = data.receipt?.gross ?: 0,
                isUnprocessed = data.isUnprocessed ?: false,
                isRebooked = (data.rebookedTo != null),
                createdAt = data.createdAt.toCalendar(),
                modifiedAt = data.modifiedAt.toCalendar(),
                paidStatus = data.paidStatus ?: BookingPaymentStatus.UNPAID,
                user = data.user,
                order = data.order,
                voucherNumber = data.voucher,
                affiliateName = data.affiliation?.affiliate?.name,
                // Seats of all customers are cached before conversion and the cache is cleared afterwards.
                customers = data.customers?.apply {
                    // Every customer is cached before any is converted, so each
                    // Customer.fromResponse call can see all customers' seats.
                    forEach { Customer.cacheSeats(it) }
                }?.map { Customer.fromResponse(it) }?.apply {
                    // apply returns the mapped list unchanged, and this step runs only when
                    // customers is non-null.
                    Customer.clearCache()
                } ?: emptyList(),
            )
        }
    }
}
