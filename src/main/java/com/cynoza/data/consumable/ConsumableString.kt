package com.cynoza.data.consumable

/**
 * For values that should only be consumed once.
 */
data class ConsumableString(
    val value: String,
) : ConsumableValue() {
    override fun toString(): String = "ConsumableString(value=$value)"
}
