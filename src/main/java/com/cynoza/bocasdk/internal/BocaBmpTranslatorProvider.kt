/*
 * Returns a new BocaRasterConverter on every call; no instance is shared.
 */
package com.cynoza.bocasdk.internal

import unnamed.BocaRasterConverter

internal object BocaBmpTranslatorProvider: Function0<BocaRasterConverter> {
    override fun invoke() = BocaRasterConverter()
}
