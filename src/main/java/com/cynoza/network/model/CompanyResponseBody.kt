/*
 * Wraps a single company under the "company" key for JSON parsing.
 */
package com.cynoza.network.model

data class CompanyResponseBody(
    val company: CompanyResponse
)
