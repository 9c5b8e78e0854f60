/*
 * Lets a value run a handler just once; every later consume call on the same instance does
 * nothing.
 */
package com.cynoza.data.consumable

abstract class ConsumableValue {

    private var isConsumed = false

    fun consume(block: () -> Unit) {
        if (!isConsumed) {
            isConsumed = true
            block()
        }
    }
}
