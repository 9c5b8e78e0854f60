package com.cynoza.data.logindata.hashers

import com.cynoza.data.encryption.EncryptionManaging

/**
 * Default implementation used to perform hashing of a key associated with stored credentials.
 * @property encryptionManager encryption manager desired to perform hashing and encryption.
 */
class DefaultKeyHasher(private val encryptionManager: EncryptionManaging<String>): CredentialsKeyHashing {

    /**
     * Never throws: a missing cipher, a null result or any exception during encryption all return
     * the key unchanged.
     */
    override fun hashCredentialKey(value: String): String {
        val cipher = encryptionManager.encryptionCipher(value) ?: return value
        try {
            return encryptionManager.encrypt(cipher, value) ?: value
        } catch (e: Exception) {
            // falls back to the unhashed value
        }
        return value
    }
}
