/*
 * Holds a custom field reference with its uri, optional pk and name.
 */
package com.cynoza.network.model

data class CustomFieldResponse(
    override val uri: String,
    override val pk: Long?,
    val name: String?
) : FHSerializable
