package com.cynoza.data.model

/**
 * A remembered login; stored encrypted, so both fields may hold ciphertext.
 */
data class Credential(
    val username: String,
    val password: String
)
