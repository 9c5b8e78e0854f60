/*
 * Encrypts strings with AES in CTR mode and carries the result as Base64 text. The 16 key bytes of
 * each cipher come from the key string's hashCode: byte i is (i + 1) times the hash, cut to its
 * low eight bits, so a hash of 3 gives 3, 6, 9 and so on up to 48. The same bytes are used as the
 * IV. A decryption cipher built without an iv therefore matches the encryption cipher made for the
 * same key.
 */
package com.cynoza.data.encryption

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * This manager only encrypts things deterministically based on a key. It is obfuscation.
 */
class DefaultEncryptionManager : EncryptionManaging<String> {

    override fun decrypt(
        cipher: Cipher,
        hash: String,
    ): String? {
        return Base64.decode(hash.toByteArray(), Base64.DEFAULT)?.let { input ->
            val output = cipher.doFinal(input)
            String(output)
        }
    }

    override fun encrypt(
        cipher: Cipher,
        value: String,
    ): String {
        val input = value.toByteArray()
        val output = cipher.doFinal(input)
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }

    override fun decryptionCipher(
        key: String,
        iv: ByteArray?,
    ): Cipher? {
        val keyHash = key.hashCode()
        val bytes = iv ?: ByteArray(size = 16) { ((it + 1) * keyHash).toByte() }
        val keySpec = SecretKeySpec(bytes, "AES")
        val cipher = Cipher.getInstance("AES/CTR/PKCS5PADDING")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(bytes))
        return cipher
    }

    override fun encryptionCipher(key: String): Cipher? {
        val keyHash = key.hashCode()
        val bytes = ByteArray(size = 16) { ((it + 1) * keyHash).toByte() }
        val keySpec = SecretKeySpec(bytes, "AES")
        val cipher = Cipher.getInstance("AES/CTR/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(bytes))
        return cipher
    }
}
