/*
 * Wraps an application link so that it can be handled only once.
 */
package com.cynoza.data.consumable

import com.cynoza.data.applinks.ApplicationLink

data class ConsumableApplink(
    val link: ApplicationLink,
) : ConsumableValue() {
    override fun toString(): String = "ConsumableApplink(link=$link)"
}
