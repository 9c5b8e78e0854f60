/*
 * Accepts every URL except the exact string "about:blank".
 */
package com.cynoza.webview.ui

object NotBlankUrlFilter : (String) -> Boolean {
    /**
     * The match is exact, so "about:blank " or "ABOUT:BLANK" still passes.
     */
    override fun invoke(it: String) = it != "about:blank"
}
