/*
 * Predicate that accepts a token only when it is non-empty, so it can be used as a filter.
 */
package com.cynoza.cardreader.services

object TerminalServiceTokenNotEmpty : (String) -> Boolean {

    override fun invoke(token: String): Boolean {
        return token.isNotEmpty()
    }
}
