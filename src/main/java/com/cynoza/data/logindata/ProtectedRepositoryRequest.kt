package com.cynoza.data.logindata

import javax.crypto.Cipher

/**
 * Class used to hold a protected request.
 *
 * @property cipher cipher associated with the request.
 * @property completion block to be invoked on completion of a request with the cipher
 *         allowing caller to perform action on a successfully access or resulting error.
 */
data class ProtectedRepositoryRequest(
    val cipher: Cipher,
    val completion: (cipher: Cipher?, status: ProtectedRequestStatus) -> Unit)
