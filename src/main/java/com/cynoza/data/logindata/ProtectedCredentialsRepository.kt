/*
 * Stores one company's credentials behind biometric authentication, in the "protected-login"
 * preferences file under a hashed shortname key. write serialises the Credential to JSON and gets
 * an encryption cipher for the shortname. It passes that cipher to the caller inside a
 * ProtectedRepositoryRequest through promptRequestHandler, and on SUCCESS with a cipher it
 * encrypts the JSON and saves it with the IV. read reverses this: it loads the stored wrapper,
 * rebuilds a decryption cipher from the shortname and saved IV, prompts the same way, then
 * decrypts and parses. Outcomes reach the caller only through the completion callback, with
 * failures as subclasses of Error.
 */
package com.cynoza.data.logindata

import com.cynoza.data.SharedPreferencesManager
import com.cynoza.data.encryption.EncryptionManaging
import com.cynoza.data.logindata.hashers.CredentialsKeyHashing
import com.cynoza.data.model.Credential
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import unnamed.BiometricAuth
import unnamed.BiometricAvailability

class ProtectedCredentialsRepository(
  private val encryptionManager: EncryptionManaging<ByteArray>,
  private val hasher: CredentialsKeyHashing,
  private val biometric: BiometricAuth,
  private val sharedPreferencesManager: SharedPreferencesManager
) {

    companion object {
        const val PROTECTED_LOGIN_SHARED_PREFS_NAME = "protected-login"
    }

	/**
	 * Each subclass carries a short reason string for analytics. FailedBiometryRequest and
	 * FailedDecoding both report "failure", so that string alone cannot tell them apart.
	 */
	abstract class Error(val analyticsReason: String) : Exception() {

		/**
		 * Biometric authentication isn't supported.
		 */
		class NoCapabilities : Error("no_capabilities")

		/**
		 * General biometric authentication failure.
		 */
		class FailedBiometryRequest : Error("failure")

		/**
		 * The user cancelled the biometry request.
		 */
		class CancelledBiometryRequest : Error("cancel")

		/**
		 * Biometric authentication can't be performed.
		 */
		class CantAuthenticate : Error("cant_authenticate")

		/**
		 * Data was indecipherable and therefore useless.
		 */
		class FailedDecoding : Error("failure")

		/**
		 * The encryption key has been invalidated.
		 */
		class InvalidatedBiometryKey : Error("invalidated_encryption_key")

		/**
		 * The BiometricManager is locked for a short time.
		 */
		class ManagerLockedTemporary : Error("locked_temporary")

		/**
		 * The BiometricManager is locked for an extended amount of time.
		 */
		class ManagerLockedPermanently : Error("locked_permanently")
	}

	/// Encrypted login cipherCredentials contains the iv and encrypted JSON string of
	/// the `credentials`
	data class CredentialCipherWrapper(
	  val encodedCredentials: ByteArray,
	  val iv: ByteArray
	) {
        /**
         * The data-class default would compare the ByteArray fields by reference; contentEquals
         * compares their bytes instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as CredentialCipherWrapper
            if (!encodedCredentials.contentEquals(other.encodedCredentials)) return false
            if (!iv.contentEquals(other.iv)) return false
            return true
        }

        /**
         * Kept consistent with equals by hashing array contents, combined with the usual 31
         * multiplier.
         */
        override fun hashCode(): Int {
            var result = encodedCredentials.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            return result
        }
    }

	/**
	 * Clears credentials by removing the data from storage for the given key
	 */
	fun clear(shortname: String) {
        val hashedKey = hasher.hashCredentialKey(shortname)
        sharedPreferencesManager.remove(PROTECTED_LOGIN_SHARED_PREFS_NAME, hashedKey)
	}

	/**
	 * Returns true when data exists for the given key.
	 *
	 * This method expects the data was originally written using the same key
	 */
	fun exists(shortname: String): Boolean {
        val hashedKey = hasher.hashCredentialKey(shortname)
        return sharedPreferencesManager.getObject(
          PROTECTED_LOGIN_SHARED_PREFS_NAME,
          hashedKey,
          CredentialCipherWrapper::class.java
        ) != null
	}

	/**
	 * Reads credentials at the given key, requiring biometry.
	 *
	 * This method expects the data was originally written using the same key.
	 *
	 * When no data exists at the given key,
	 * the completion handler will contain a null credential, and a null error.
	 *
	 * @param cleanupOnCancel If true, in the event that the biometric auth is cancelled,
	 * the stored credentials for the shortname are cleared.
	 */
    fun read(
      shortname: String,
      promptRequestHandler: (ProtectedRepositoryRequest) -> Unit,
      cleanupOnCancel: Boolean,
      completion: (Credential?, Error?) -> Unit
    ) {
        // Precondition
        if (!(biometric as BiometricAvailability).hasCapabilities()) {
            completion(null, Error.NoCapabilities())
            return
        }
        // Both checks cast biometric to BiometricAvailability, so the injected object must
        // implement that interface too or the cast throws. Capability is checked first, so a
        // device without hardware reports NoCapabilities rather than CantAuthenticate.
        if (!(biometric as BiometricAvailability).canAuthenticate()) {
            completion(null, Error.CantAuthenticate())
            return
        }

        // Storage is read only after both biometric checks pass, so a device that fails them gets
        // an error even when no entry exists.
        val hashedKey = hasher.hashCredentialKey(shortname)
        val wrapper = sharedPreferencesManager.getObject(
          PROTECTED_LOGIN_SHARED_PREFS_NAME,
          hashedKey,
          CredentialCipherWrapper::class.java
        )

        if (wrapper != null) {
            // The cipher is rebuilt from the IV saved at write time. A null cipher is reported as
            // an invalidated key before any prompt is shown.
            val decryptionCipher = encryptionManager.decryptionCipher(shortname, wrapper.iv)
            if (decryptionCipher == null) {
                completion(null, Error.InvalidatedBiometryKey())
                return
            }
            // The lambda in the request runs later, when the caller reports the prompt's outcome;
            // completion is called from there, not from read itself.
            promptRequestHandler(
              ProtectedRepositoryRequest(decryptionCipher) { requestCipher, requestStatus ->
                when (requestStatus) {
                    ProtectedRequestStatus.LOCKED_TEMPORARY -> {
                        completion(null, Error.ManagerLockedTemporary())
                    }

                    ProtectedRequestStatus.LOCKED_PERMANENTLY -> {
                        completion(null, Error.ManagerLockedPermanently())
                    }

                    ProtectedRequestStatus.FAILURE -> {
                        completion(null, Error.FailedBiometryRequest())
                    }

                    ProtectedRequestStatus.CANCELLED -> {
                        // Only a cancellation can clear the entry, and only when cleanupOnCancel
                        // is set; lockouts and failures leave it stored.
                        if (cleanupOnCancel) {
                            clear(shortname)
                        }
                        completion(null, Error.CancelledBiometryRequest())
                    }

                    ProtectedRequestStatus.SUCCESS -> {
                        if (requestCipher != null) {
                            val json = try {
                                encryptionManager.decrypt(requestCipher, wrapper.encodedCredentials)
                            } catch (e: Exception) {
                                null
                            }
                            // A decryption that throws or returns null is treated as a key
                            // mismatch, so the entry is cleared; afterwards exists returns false
                            // for this shortname.
                            if (json == null) {
                                this.clear(shortname)
                                completion(null, Error.InvalidatedBiometryKey())
                                return@ProtectedRepositoryRequest
                            } else {
                                try {
                                      // A new Gson instance parses the decrypted plaintext, and
                                      // only JsonSyntaxException is mapped to FailedDecoding.
                                      val credentials = Gson().fromJson(json, Credential::class.java)
                                      completion(credentials, null)
                                } catch (e: JsonSyntaxException) {
                                    completion(null, Error.FailedDecoding())
                                }
                            }
                        } else {
                            // SUCCESS without a cipher is reported as a biometry failure, not as a
                            // decoding one.
                            completion(null, Error.FailedBiometryRequest())
                        }
                    }

                    else -> {}
                }
              }
            )
        } else {
            // No stored credentials exist
            completion(null, null)
        }
    }

	/**
	 * Stores credentials at the key, requiring biometry.
	 *
	 * Note:
	 * An existing entry will be overwritten without warning.
	 */
    fun write(
      credentials: Credential,
      shortname: String,
      promptRequestHandler: (ProtectedRepositoryRequest) -> Unit,
      completion: (Boolean, Error?) -> Unit,
    ) {
        // Precondition
        if (!(biometric as BiometricAvailability).hasCapabilities()) {
            completion(false, Error.NoCapabilities())
            return
        }
        if (!(biometric as BiometricAvailability).canAuthenticate()) {
            completion(false, Error.CantAuthenticate())
            return
        }

        val hashedKey = hasher.hashCredentialKey(shortname)
        // A cipher is requested from the shortname alone, with no stored IV. Its iv is saved with
        // the ciphertext below so read can rebuild a matching decryption cipher.
        val encryptionCipher = encryptionManager.encryptionCipher(shortname)
        // A null cipher here is reported as InvalidatedBiometryKey, the same error read uses,
        // before the user is prompted.
        if (encryptionCipher == null) {
            completion(false, Error.InvalidatedBiometryKey())
            return
        }

        promptRequestHandler(
          ProtectedRepositoryRequest(encryptionCipher) { requestCipher, requestStatus ->
            when (requestStatus) {

                ProtectedRequestStatus.LOCKED_TEMPORARY -> {
                    completion(false, Error.ManagerLockedTemporary())
                }

                ProtectedRequestStatus.LOCKED_PERMANENTLY -> {
                    completion(false, Error.ManagerLockedPermanently())
                }

                ProtectedRequestStatus.FAILURE -> {
                    completion(false, Error.FailedBiometryRequest())
                }

                // Unlike read, cancelling a write clears nothing; an earlier entry under the same
                // key stays until a successful write replaces it.
                ProtectedRequestStatus.CANCELLED -> {
                    completion(false, Error.CancelledBiometryRequest())
                }

                ProtectedRequestStatus.SUCCESS -> {
                    if (requestCipher != null) {
                        try {
                            val json = Gson().toJson(credentials)
                            val encodedCredentials = encryptionManager.encrypt(requestCipher, json)
                            if (encodedCredentials != null) {
                                // The stored IV is read from the cipher created before the prompt;
                                // read hands it back through decryptionCipher(shortname, iv) to
                                // reverse this step.
                                val iv = encryptionCipher.iv
                                val wrapper = CredentialCipherWrapper(encodedCredentials, iv)
                                sharedPreferencesManager.saveObject(
                                  PROTECTED_LOGIN_SHARED_PREFS_NAME,
                                  hashedKey,
                                  wrapper
                                )
                                // Success is reported only after saveObject has been called, so
                                // completion(true, null) means the new wrapper has been handed to
                                // storage in place of any earlier one.
                                completion(true, null)
                            } else {
                                completion(false, Error.InvalidatedBiometryKey())
                            }
                        } catch (e: Exception) {
                            // Any exception from serialising, encrypting or saving ends up as
                            // InvalidatedBiometryKey, whatever its cause.
                            completion(false, Error.InvalidatedBiometryKey())
                        }
                    } else {
                        completion(false, Error.FailedBiometryRequest())
                    }
                }

                else -> {}
            }
          }
        )
    }

}
