/*
 * Turns flattened JSON check-in responses into response objects whose uri-only references are
 * swapped for the full entities sent alongside them. Each JsonObject yielded by flatMap over the
 * booking data is typed by its "cls" field through getClass, parsed with Gson, and stored by uri
 * when its pk is non-zero. The whole body is then parsed a second time, and withResolvedCaches
 * replaces each nested reference with the cached entity of the same uri. findCustomer then
 * searches a booking's customers by check-in code.
 */
package com.cynoza.data.checkin

import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.Customer
import com.cynoza.network.model.AffiliationResponse
import com.cynoza.network.model.AvailabilityResponse
import com.cynoza.network.model.BookingListResponseBody
import com.cynoza.network.model.BookingResponse
import com.cynoza.network.model.BookingSearchCompany
import com.cynoza.network.model.BookingSearchUser
import com.cynoza.network.model.CheckInResponseBody
import com.cynoza.network.model.CheckInStatusResponse
import com.cynoza.network.model.ContactResponse
import com.cynoza.network.model.CustomFieldResponse
import com.cynoza.network.model.CustomFieldValueResponse
import com.cynoza.network.model.CustomerResponse
import com.cynoza.network.model.FHSerializable
import com.cynoza.network.model.ItemResponse
import com.cynoza.network.model.Order
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

// Maps the "cls" field of a flattened JSON entity to its model class
private val getClass: (it: JsonObject) -> Class<out FHSerializable>? = { json ->
    when (json.get("cls")?.asString) {
        "Booking" -> BookingResponse::class.java
        "Customer" -> CustomerResponse::class.java
        "CheckinStatus" -> CheckInStatusResponse::class.java
        "BookingCustomFieldValue", "CustomerCustomFieldValue" -> CustomFieldValueResponse::class.java
        "CustomField" -> CustomFieldResponse::class.java
        "Availability" -> AvailabilityResponse::class.java
        "Item" -> ItemResponse::class.java
        "Company" -> BookingSearchCompany::class.java
        "User" -> BookingSearchUser::class.java
        "Contact" -> ContactResponse::class.java
        "Affiliation" -> AffiliationResponse::class.java
        "Order" -> Order::class.java
        else -> null
    }
}

/**
 * Wraps the single "booking" element in a JsonArray so it goes through the same flatMap and
 * caching path as the list variant.
 */
fun JsonObject.asCheckInResponseWithResolvedCaches(): CheckInResponseBody {
    val gson = Gson()

    // Collect every entity with a non-zero pk, keyed by its uri
    val cachedEntities = mutableMapOf<String, FHSerializable>()
    JsonArray().apply { add(this@asCheckInResponseWithResolvedCaches.get("booking")) }
        .flatMap()
        .forEach { json ->
            getClass(json)?.let { clazz ->
                val entity = gson.fromJson(json, clazz)
                // A null or 0 pk marks a bare reference, so only full entities enter the cache;
                // when two entities share a uri, the later one wins.
                if (entity != null && entity.pk != null && entity.pk != 0L) cachedEntities[entity.uri] = entity
            }
        }

    // This second parse still holds unresolved references; the cache from the first pass is what
    // fills them in.
    val responseUncached = gson.fromJson(this, CheckInResponseBody::class.java)

    // A null booking stays null, since the safe call skips resolution.
    return responseUncached.copy(
        booking = responseUncached.booking?.withResolvedCaches(cachedEntities)
    )
}

/**
 * When "bookings" is missing or is not an array, the cache stays empty and the bookings are
 * resolved against nothing.
 */
fun JsonObject.asBookingListResponseWithResolvedCaches(): BookingListResponseBody {
    val gson = Gson()

    // Collect every entity with a non-zero pk, keyed by its uri
    val cachedEntities = mutableMapOf<String, FHSerializable>()
    (get("bookings") as? JsonArray)?.flatMap()
        ?.forEach { json ->
            getClass(json)?.let { clazz ->
                val entity = gson.fromJson(json, clazz)
                if (entity != null && entity.pk != null && entity.pk != 0L) cachedEntities[entity.uri] = entity
            }
        }

    val responseUncached = gson.fromJson(this, BookingListResponseBody::class.java)

    // Every booking is resolved against the one cache built from the whole list, so entities
    // shared between bookings are reused.
    return responseUncached.copy(
        bookings = responseUncached.bookings.map { it.withResolvedCaches(cachedEntities) },
    )
}

// Replaces uri-only references in the booking with the full entities from the cache
private fun BookingResponse.withResolvedCaches(cache: Map<String, FHSerializable>): BookingResponse {
    // A booking with a null pk is itself a reference, so the full booking must be in the cache
    // under its uri or the hard cast fails.
    val bookingResponse = if (pk == null) cache[uri] as BookingResponse else this
    // Item and contact use hard casts and require a cache entry. Optional fields use as?, so an
    // uncached company, order, user or affiliation becomes null even if it was present inline.
    return bookingResponse.copy(
        availability = (cache[bookingResponse.availability?.uri] as? AvailabilityResponse)?.let {
            // Only an availability found in the cache has its nested item resolved, and that item
            // must also be cached.
            it.copy(
                item = cache[it.item.uri] as ItemResponse
            )
        },
        item = cache[bookingResponse.item.uri] as ItemResponse,
        contact = cache[bookingResponse.contact.uri] as ContactResponse,
        company = cache[bookingResponse.company?.uri] as? BookingSearchCompany,
        order = cache[bookingResponse.order?.uri] as? Order,
        user = (cache[bookingResponse.user?.uri] as? BookingSearchUser)?.let {
            it.copy(
                company = cache[it.company.uri] as BookingSearchCompany
            )
        },
        affiliation = cache[bookingResponse.affiliation?.uri] as? AffiliationResponse,
        customers = bookingResponse.customers?.map { customerResponse ->
            val cachedCustomerResponse = cache[customerResponse.uri] as? CustomerResponse ?: customerResponse
            // Unlike the top-level fields, customers and their statuses fall back to the inline
            // value when the cache has no entry for their uri.
            val cachedStatusResponse = cache[cachedCustomerResponse.status?.uri] as? CheckInStatusResponse ?: cachedCustomerResponse.status
            val cachedCustomFieldValueResponses = cachedCustomerResponse.customFieldValues?.map { customFieldValueResponse ->
                val cachedCustomFieldValueResponse = cache[customFieldValueResponse.uri] as? CustomFieldValueResponse ?: customFieldValueResponse
                val cachedCustomFieldResponse =
                    cache[cachedCustomFieldValueResponse.customField.uri] as? CustomFieldResponse ?: cachedCustomFieldValueResponse.customField
                // Copies only when the custom field actually changed, so an unchanged value keeps
                // its original instance.
                if (cachedCustomFieldValueResponse.customField != cachedCustomFieldResponse)
                    cachedCustomFieldValueResponse.copy(customField = cachedCustomFieldResponse)
                else
                    cachedCustomFieldValueResponse
            }
            // The list comparison is structural, so a customer whose status and field values all
            // came through unchanged is returned as is, without a copy.
            if (cachedCustomerResponse.status != cachedStatusResponse || cachedCustomerResponse.customFieldValues != cachedCustomFieldValueResponses)
                cachedCustomerResponse.copy(status = cachedStatusResponse, customFieldValues = cachedCustomFieldValueResponses)
            else
                cachedCustomerResponse
        },
        customFieldValues = bookingResponse.customFieldValues?.map { customFieldValueResponse ->
            val cachedCustomFieldValueResponse = cache[customFieldValueResponse.uri] as? CustomFieldValueResponse ?: customFieldValueResponse
            val cachedCustomFieldResponse =
                cache[cachedCustomFieldValueResponse.customField.uri] as? CustomFieldResponse ?: cachedCustomFieldValueResponse.customField
            if (cachedCustomFieldValueResponse.customField != cachedCustomFieldResponse)
                cachedCustomFieldValueResponse.copy(customField = cachedCustomFieldResponse)
            else
                cachedCustomFieldValueResponse
        },
    )
}

/**
 * A null code returns null, and putting c on the left of equals means customers with a null
 * checkInCode never match. The first customer with a match wins.
 */
fun Booking.findCustomer(code: String?): Customer? = code?.let { c -> customers.firstOrNull { c.equals(it.checkInCode) } }
