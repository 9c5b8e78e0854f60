/*
 * Pairs a custom field reference with one displayed value, read from snake_case JSON keys.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class CustomFieldValueResponse(
    override val uri: String,
    override val pk: Long?,
    @SerializedName(value="display_value")
    val displayValue: String,
    @SerializedName(value="custom_field")
    val customField: CustomFieldResponse
) : FHSerializable
