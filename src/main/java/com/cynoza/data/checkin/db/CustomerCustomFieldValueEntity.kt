/*
 * Holds one custom field's display value, tied to a customer by URI.
 */
package com.cynoza.data.checkin.db

data class CustomerCustomFieldValueEntity(
    val pk: Long,

    val uri: String,
    val name: String,

    val displayValue: String,

    val customerUri: String
)
