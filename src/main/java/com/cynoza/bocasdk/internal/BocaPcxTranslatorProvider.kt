/*
 * Returns a new PcxTranslator on every call; no instance is shared.
 */
package com.cynoza.bocasdk.internal

import unnamed.PcxTranslator

internal object BocaPcxTranslatorProvider: Function0<PcxTranslator> {
    override fun invoke() = PcxTranslator()
}
