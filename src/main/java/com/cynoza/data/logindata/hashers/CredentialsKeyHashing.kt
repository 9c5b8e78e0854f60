package com.cynoza.data.logindata.hashers

/**
 * Interface describing an object that is able to hash a provided key.
 */
interface CredentialsKeyHashing {

    /**
     * Method provides the implementation responsible for hashing the provided key.
     * @return the hashed value of the provided key or the key if hashing fails.
     */
    fun hashCredentialKey(value: String): String
}
