/*
 * Holds a contact reference: its uri, optional pk and name.
 */
package com.cynoza.network.model

data class ContactResponse(
    override val uri: String,
    override val pk: Long?,
    val name: String?
) : FHSerializable {
    /**
     * Takes the last non-empty uri segment as a number, so "a/b/42/" gives 42; a non-numeric
     * segment throws.
     */
    val pkFromUri: Long
        get() = uri.split("/").last { it.isNotEmpty() }.toLong()
}
