/*
 * Persists login data in the "login" shared preferences file. It holds per-company credentials,
 * with username and password encrypted separately and stored under a hashed shortname key, Company
 * objects under their plain shortname, and the last shortname used. Credentials must be written
 * and read with the same shortname, because it both selects the cipher from the encryption manager
 * and, once hashed, forms the storage key.
 */
package com.cynoza.data.logindata

import com.cynoza.data.SharedPreferencesManager
import com.cynoza.data.encryption.EncryptionManaging
import com.cynoza.data.logindata.hashers.CredentialsKeyHashing
import com.cynoza.data.model.Company
import com.cynoza.data.model.Credential

class LoginDataRepository(
  private val encryptionManager: EncryptionManaging<String>,
  private val hasher: CredentialsKeyHashing,
  private val sharedPreferencesManager: SharedPreferencesManager,
) {

    companion object {
        const val LOGIN_SHARED_PREFS_NAME = "login"
        const val LAST_SHORTNAME_SHARED_PREFS_KEY = "login-lastshortname"
    }

	/**
	 * Removes only the entry under the hashed key; the Company saved by storeLoginCompany under
	 * the plain shortname stays stored.
	 */
	fun clearCredentials(shortname: String) {
        val hashedKey = hasher.hashCredentialKey(shortname)
        sharedPreferencesManager.remove(LOGIN_SHARED_PREFS_NAME, hashedKey)
	}

	/**
	 * Checks presence only and decrypts nothing, so this can be true while readCredentials still
	 * returns null.
	 */
	fun credentialsExists(shortname: String): Boolean {
        val hashedKey = hasher.hashCredentialKey(shortname)
        return sharedPreferencesManager.getObject(
          LOGIN_SHARED_PREFS_NAME,
          hashedKey,
          Credential::class.java
        ) != null
	}

    /**
     * Looked up with the unhashed shortname, which matches the key storeLoginCompany uses, not the
     * hashed key used for credentials.
     */
    fun fetchLoginCompany(shortname: String): Company? {
        return sharedPreferencesManager.getObject(
          LOGIN_SHARED_PREFS_NAME,
          shortname,
          Company::class.java,
        )
    }

	fun getLastCompanyShortnameUsed(): String? {
        return sharedPreferencesManager.getString(
          LOGIN_SHARED_PREFS_NAME,
          LAST_SHORTNAME_SHARED_PREFS_KEY
        )
	}

	fun readCredentials(shortname: String): Credential? {
        val hashedKey = hasher.hashCredentialKey(shortname)
        val storedCredentials = sharedPreferencesManager.getObject(
          LOGIN_SHARED_PREFS_NAME,
          hashedKey,
          Credential::class.java
        ) ?: return null
        // Each failure from here on returns null instead of propagating: a missing cipher, a null
        // decryption result or a thrown exception.
        val decryptionCipher = encryptionManager.decryptionCipher(shortname)
            ?: return null
        val storedUsername = try {
            encryptionManager.decrypt(decryptionCipher, storedCredentials.username) ?: return null
        } catch (e: Exception) {
            return null
        }
        val storedPassword = try {
            encryptionManager.decrypt(decryptionCipher, storedCredentials.password) ?: return null
        } catch (e: Exception) {
            return null
        }
        // copy keeps any other fields of the stored Credential and replaces only username and
        // password with their decrypted values.
        return storedCredentials.copy(
          username = storedUsername,
          password = storedPassword
        )
	}

	fun setLastCompanyShortnameUsed(value: String?) {
	  // A null or empty value deletes the key rather than storing an empty string.
	  if (value != null && value.isNotEmpty()) {
      sharedPreferencesManager.save(
        LOGIN_SHARED_PREFS_NAME,
        LAST_SHORTNAME_SHARED_PREFS_KEY,
        value
      )
    } else {
      sharedPreferencesManager.remove(LOGIN_SHARED_PREFS_NAME, LAST_SHORTNAME_SHARED_PREFS_KEY)
    }
	}

	fun storeLoginCompany(company: Company) {
	  sharedPreferencesManager.saveObject(LOGIN_SHARED_PREFS_NAME, company.shortname, company)
	}

  fun writeCredentials(credentials: Credential, shortname: String) {
      // Both fields are encrypted before the key is hashed and the entry saved. Any encryption
      // failure returns silently and leaves a previous entry under that key untouched.
      val encryptionCipher = encryptionManager.encryptionCipher(shortname) ?: return
      val encodedUsername = try {
          encryptionManager.encrypt(encryptionCipher, credentials.username) ?: return
      } catch (e: Exception) {
          return
      }
      val encodedPassword = try {
          encryptionManager.encrypt(encryptionCipher, credentials.password) ?: return
      } catch (e: Exception) {
          return
      }
      val hashedKey = hasher.hashCredentialKey(shortname)
      sharedPreferencesManager.saveObject(
          LOGIN_SHARED_PREFS_NAME,
          hashedKey,
          Credential(encodedUsername, encodedPassword)
      )
  }

}
