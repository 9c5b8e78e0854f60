package com.cynoza.data.encryption

import javax.crypto.Cipher

/**
 * Pairs cipher factories with encrypt and decrypt calls; HashType is the type of the encrypted
 * form, and each call needs a cipher from the matching factory.
 */
interface EncryptionManaging<HashType> {
    fun decrypt(
        cipher: Cipher,
        hash: HashType,
    ): String?
    fun decryptionCipher(
        key: String,
        iv: ByteArray? = null,
    ): Cipher?
    fun encrypt(
        cipher: Cipher,
        value: String,
    ): HashType?
    fun encryptionCipher(key: String): Cipher?
}
