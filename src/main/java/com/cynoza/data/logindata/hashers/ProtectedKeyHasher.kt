package com.cynoza.data.logindata.hashers

import android.util.Base64
import java.security.MessageDigest

/**
 * Hashes the key of biometric-protected credentials with SHA-256; it needs no encryption manager,
 * so the key can be found before any biometric prompt.
 */
class ProtectedKeyHasher : CredentialsKeyHashing {

    override fun hashCredentialKey(value: String): String = try {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
        Base64.encodeToString(digest, Base64.NO_WRAP)
    } catch (e: Exception) {
        value
    }
}
