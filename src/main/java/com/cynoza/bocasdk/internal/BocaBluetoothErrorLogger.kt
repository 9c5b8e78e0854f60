/*
 * Handles an error by printing its stack trace; nothing is rethrown.
 */
package com.cynoza.bocasdk.internal

internal object BocaBluetoothErrorLogger: Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
