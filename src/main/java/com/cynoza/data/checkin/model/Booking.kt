/*
 * Models one booking and converts it between the network response, a set of database entities and
 * a loaded FullBooking. fromResponse builds a Booking from a BookingResponse and prefers the
 * rebooked target's item, availability and contact name when they are present. toDatabase writes
 * only the scalar columns and the availability pk. customersToDatabase and
 * customFieldValuesToDatabase produce the child rows, each keyed by this booking's pk.
 * fromDatabase rebuilds the whole object from a FullBooking that already holds the availability,
 * statuses, customers and custom field rows.
 */
package com.cynoza.data.checkin.model

import com.cynoza.data.checkin.db.BookingCustomFieldValueEntity
import com.cynoza.data.checkin.db.BookingEntity
import com.cynoza.data.checkin.db.CustomerEntity
import com.cynoza.data.checkin.db.FullBooking
import com.cynoza.network.model.BookingResponse

data class Booking(
    val pk: Long,
    val uri: String,
    val uuid: String,
    val rebookedUUID: String?,
    val rebookedPk: String?,
    val availability: Availability,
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
    val waiverCount: Int? = null,

    val customers: List<Customer>,
    val customFieldValues: List<CustomFieldValue>
) {

    /**
     * Each custom field value is stamped with this booking's pk, so its stored row points back to
     * the parent booking.
     */
    fun customFieldValuesToDatabase()  : List<BookingCustomFieldValueEntity> {
        return customFieldValues.map {
            it.toDatabase(forBookingPk = this.pk)
        }
    }

    /**
     * Customers are linked to the parent booking the same way, through bpk.
     */
    fun customersToDatabase()  : List<CustomerEntity> {
        return customers.map {
            it.toDatabase(bpk = this.pk)
        }
    }

    /**
     * This is true only when rebookedUUID is non-null and non-empty. A null or "" value counts as
     * not rebooked.
     */
    fun isRebooked(): Boolean = rebookedUUID.isNullOrEmpty().not()

    /**
     * statusesBreakdown, customers and customFieldValues are left out of this entity. The
     * availability is reduced to its pk. The child rows come from the two methods above.
     */
    fun toDatabase(): BookingEntity {
        return BookingEntity(
            pk,
            uri,
            uuid,
            rebookedUUID,
            rebookedPk,
            availability.pk,
            contactName,
            contactPk,
            isCanceled,
            customerBreakdown,
            customerBreakdownShort,
            waiverCount,
            amountDueDisplay,
            amountOverpaidDisplay,
            amountDue,
            amountOverpaid
        )
    }

    companion object {
        /**
         * A null FullBooking returns null, so callers can pass a query result that found nothing.
         */
        fun fromDatabase(data : FullBooking?) : Booking? {
            if (data == null) return null
            return Booking(
                pk = data.booking.pk,
                uri = data.booking.uri,
                uuid = data.booking.uuid,
                rebookedUUID = data.booking.rebookedUUID,
                rebookedPk = data.booking.rebookedPk,
                availability = data.availability,
                contactName = data.booking.contactName,
                contactPk = data.booking.contactPk,
                isCanceled = data.booking.isCanceled,
                statusesBreakdown = data.wrappedStatuses,
                customerBreakdown = data.booking.customerBreakdown,
                customerBreakdownShort = data.booking.customerBreakdownShort,
                amountDueDisplay = data.booking.amountDueDisplay,
                amountOverpaidDisplay = data.booking.amountOverpaidDisplay,
                amountDue = data.booking.amountDue,
                amountOverpaid = data.booking.amountOverpaid,
                waiverCount = data.booking.waiverCount,
                customers = data.customersWithStatus,
                customFieldValues = data.customFieldValues.map { CustomFieldValue.fromDatabase(it) }
            )
        }

        /**
         * The response must carry a pk. It must also have an availability, unless rebookedTo has
         * an availability with a pk. Waiver count becomes null when no waiver is required,
         * otherwise it is the response's count or 0.
         */
        fun fromResponse(data : BookingResponse) : Booking {
            val rebookedTo = data.rebookedTo
            // The item candidates are checked in this order: the rebooked item, the rebooked
            // availability's item, the booking's item, then the booking's availability item. The
            // first one with a non-null pk wins. When rebookedTo is null, its two entries are null
            // and get skipped. If no candidate has a pk, the name and sku fall back to data.item.
            val availabilityItem = listOf(
                rebookedTo?.item,
                rebookedTo?.availability?.item,
                data.item,
                data.availability?.item
            ).firstOrNull { it?.pk != null }
                ?.let { item ->
                    AvailabilityItem(
                        name = item.name,
                        sku = item.sku
                    )
                } ?: AvailabilityItem(
                name = data.item.name,
                sku = data.item.sku
            )

            // The rebooked availability is used only when it has a pk. Otherwise the booking's own
            // availability is used.
            val availabilityItemResponse =
                rebookedTo?.availability?.takeIf { it.pk != null } ?: data.availability!!

            return Booking(
                pk = data.pk!!,
                uri = data.uri,
                uuid = data.uuid,
                rebookedUUID = rebookedTo?.uuid,
                rebookedPk = rebookedTo?.pk?.toString(),
                availability = Availability.fromResponse(availabilityItemResponse, availabilityItem),
                contactName = data.contact.name ?: rebookedTo?.contact?.name ?: "",
                contactPk = data.contact.pkFromUri,
                isCanceled = data.isCanceled,
                statusesBreakdown = data.statusesBreakdown
                    ?.map { CheckInStatusWrapper.fromResponse(it) } ?: emptyList(),
                customerBreakdown = data.customerBreakdown ?: "",
                customerBreakdownShort = data.customerBreakdownShort ?: "",
                amountDueDisplay = data.dueDisplay ?: "",
                amountOverpaidDisplay = data.overpaidDisplay ?: "",
                amountDue = data.amountDue,
                amountOverpaid = data.amountOverpaid,
                waiverCount = if(data.isWaiverRequired) data.waiverCount ?: 0 else null,
                // Seats are cached for all customers before mapping, then the cache is cleared
                customers = data.customers?.onEach {
                    // onEach finishes over the whole list before map starts, so every customer's
                    // seats are cached before the first Customer.fromResponse. When customers is
                    // null, neither caching nor clearCache runs.
                    Customer.cacheSeats(it)
                }?.map { Customer.fromResponse(it) }
                    ?.also { Customer.clearCache() }
                    ?: emptyList(),
                customFieldValues = data.customFieldValues
                    ?.map { CustomFieldValue.fromResponse(it) } ?: emptyList()
            )
        }
    }
}
