/*
 * Login failure payload; Gson fills maskedNumber from the masked_phone_number JSON key.
 */
package com.cynoza.data.model

import com.google.gson.annotations.SerializedName

data class LoginError(val code: String?, val detail: String?, @SerializedName("masked_phone_number") val maskedNumber: String?) {

    companion object {
        const val OTP_CODE_REQUIRED_ERROR = "otp_code_required"
    }
}
