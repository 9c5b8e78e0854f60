/*
 * Holds one custom field value and converts it between a network response and two database entity
 * kinds. One kind is tied to a customer by uri and the other to a booking by pk. Only the response
 * path fills customFieldUri.
 */
package com.cynoza.data.checkin.model

import com.cynoza.data.checkin.db.BookingCustomFieldValueEntity
import com.cynoza.data.checkin.db.CustomerCustomFieldValueEntity
import com.cynoza.network.model.CustomFieldValueResponse

data class CustomFieldValue(
    val pk: Long,
    val uri: String,
    val customFieldUri: String?,
    val name: String,
    val displayValue: String
) {
    /**
     * Stores this value under the given customer uri. customFieldUri is not written, so reading
     * the entity back gives null for it.
     */
    fun toDatabase(forCustomerUri: String): CustomerCustomFieldValueEntity {
        return CustomerCustomFieldValueEntity(
            pk = pk,
            uri = uri,
            name = name,
            displayValue = displayValue,
            customerUri = forCustomerUri
        )
    }

    /**
     * Works like the customer variant, but ties the row to a booking pk instead of a customer uri.
     */
    fun toDatabase(forBookingPk: Long): BookingCustomFieldValueEntity {
        return BookingCustomFieldValueEntity(
            pk = pk,
            uri = uri,
            name = name,
            displayValue = displayValue,
            bookingPk = forBookingPk
        )
    }

    companion object {
        /**
         * customFieldUri is always null here, whatever the stored entity holds.
         */
        fun fromDatabase(data: CustomerCustomFieldValueEntity): CustomFieldValue {
            return CustomFieldValue(
                pk = data.pk,
                uri = data.uri,
                customFieldUri = null,
                name = data.name,
                displayValue = data.displayValue
            )
        }

        fun fromDatabase(data: BookingCustomFieldValueEntity): CustomFieldValue {
            return CustomFieldValue(
                pk = data.pk,
                uri = data.uri,
                customFieldUri = null,
                name = data.name,
                displayValue = data.displayValue
            )
        }

        /**
         * A missing pk becomes 0 and a missing field name becomes "". The custom field's uri is
         * kept as customFieldUri.
         */
        fun fromResponse(data: CustomFieldValueResponse): CustomFieldValue {
            return CustomFieldValue(
                pk = data.pk ?: 0,
                uri = data.uri,
                customFieldUri = data.customField.uri,
                name = data.customField.name ?: "",
                displayValue = data.displayValue
            )
        }
    }
}
