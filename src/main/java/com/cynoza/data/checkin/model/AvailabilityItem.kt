/*
 * Nullable name and SKU describing the item an Availability belongs to.
 */
package com.cynoza.data.checkin.model

data class AvailabilityItem(val name: String?,
                            val sku: String?)
