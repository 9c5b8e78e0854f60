/*
 * Encrypts strings with AES-GCM using 256-bit keys kept in the Android Keystore under a name the
 * caller chooses. The public cipher factories fetch or create the named key and then build a
 * cipher. If the key is invalid, they delete it and retry once with a new key; other failures give
 * null. Keys require user authentication, so cipher creation returns null until the user has
 * authenticated. encrypt and decrypt then run a prepared cipher over raw bytes.
 */
package com.cynoza.data.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException

import java.security.InvalidKeyException
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * This manager obfuscates things using local secured keys and device-level protection.
 */
class ProtectedEncryptionManager : EncryptionManaging<ByteArray> {

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_SIZE = 256
    }

    private val encryptionAlgorithm: String
    private val encryptionBlockMode: String
    private val encryptionPadding: String

    /**
     * These three values build both the cipher transformation string and the key spec, so a cipher
     * and its key always agree.
     */
    init {
        this.encryptionAlgorithm = KeyProperties.KEY_ALGORITHM_AES
        this.encryptionBlockMode = KeyProperties.BLOCK_MODE_GCM
        this.encryptionPadding = KeyProperties.ENCRYPTION_PADDING_NONE
    }

    override fun decryptionCipher(
        key: String,
        iv: ByteArray?,
    ): Cipher? =
        decryptionCipher(key, iv, true)

    override fun encryptionCipher(key: String): Cipher? =
        encryptionCipher(key, true)

    private fun decryptionCipher(
        key: String,
        iv: ByteArray?,
        retry: Boolean,
    ): Cipher? {
        val secretKey = fetchKey(key) ?: return null
        val cipher = try {
            Cipher.getInstance("$encryptionAlgorithm/$encryptionBlockMode/$encryptionPadding")
        } catch (e: Exception) {
            return null
        }
        try {
            // Decryption needs the IV that encryption used and a 128-bit tag length;
            // GCMParameterSpec rejects a null iv with an exception that this method does not
            // catch.
            cipher?.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
        } catch (e: UserNotAuthenticatedException) {
            return null
        } catch (e: InvalidKeyException) {
            // An InvalidKeyException, which includes a key the system has permanently invalidated,
            // deletes the key and tries once more with retry off. The new key cannot open data
            // sealed with the old one.
            if (retry) {
                removeKey(key)
                return decryptionCipher(key, iv, false)
            }
            return null
        }
        return cipher
    }

    private fun encryptionCipher(
        key: String,
        retry: Boolean,
    ): Cipher? {
        val secretKey = fetchKey(key) ?: return null
        val cipher = try {
            Cipher.getInstance("$encryptionAlgorithm/$encryptionBlockMode/$encryptionPadding")
        } catch (e: Exception) {
            return null
        }
        try {
            // No IV is passed, so the provider generates one, and it must be saved from the cipher
            // for later use with decryptionCipher.
            cipher?.init(Cipher.ENCRYPT_MODE, secretKey)
        } catch (e: UserNotAuthenticatedException) {
            return null
        } catch (e: InvalidKeyException) {
            if (retry) {
                removeKey(key)
                return encryptionCipher(key, false)
            }
            return null
        }
        return cipher
    }

    override fun decrypt(
        cipher: Cipher,
        hash: ByteArray,
    ): String {
        val input = hash
        val output = cipher.doFinal(input)
        return String(output)
    }

    override fun encrypt(
        cipher: Cipher,
        value: String,
    ): ByteArray {
        val input = value.toByteArray()
        val output = cipher.doFinal(input)
        return output
    }

    /**
     * Returns the key stored under this name or else generates one. Any error while reading the
     * store, including an entry that is not a SecretKey, returns null.
     */
    private fun fetchKey(name: String): SecretKey? {
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore.load(null)
            val secretKey = keyStore.getKey(name, null)

            if (secretKey != null) {
                return secretKey as SecretKey
            }
        } catch (e: Exception) {
            return null
        }

        val keyGenSpec = KeyGenParameterSpec.Builder(
            name,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .apply {
                setBlockModes(encryptionBlockMode)
                setEncryptionPaddings(encryptionPadding)
                setKeySize(KEY_SIZE)
                // Every use of the key then depends on recent user authentication, which is why
                // init can throw UserNotAuthenticatedException.
                setUserAuthenticationRequired(true)
            }
            .build()

        val keyGenerator = try {
            KeyGenerator.getInstance(encryptionAlgorithm, ANDROID_KEYSTORE).apply {
                init(keyGenSpec)
            }
        } catch (e: Exception) {
            return null
        }

        // Generating through the Keystore provider also stores the key under this name, so the
        // next fetch finds it.
        return keyGenerator.generateKey()
    }

    private fun removeKey(name: String) {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        keyStore.deleteEntry(name)
    }
}
