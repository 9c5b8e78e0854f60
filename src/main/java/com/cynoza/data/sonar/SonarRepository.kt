package com.cynoza.data.sonar

import com.cynoza.network.ApiService
import com.cynoza.network.model.SonarRequest
import okhttp3.ResponseBody
import okhttp3.internal.Util
import unnamed.ApiCall
import unnamed.DispatchedApiCall
import unnamed.ResponseHolder

class SonarRepository(private val apiService: ApiService) {

    /**
     * Returns the whole response body as text and never returns null.
     */
    fun sonarAuthentication(
        companyShortname: String,
        socketID: String,
        channel: String
    ): String {
        val call: ApiCall<ResponseBody> =
            apiService.sonarAuthentication(companyShortname, SonarRequest(socketID, channel))
        // Falls back to an empty body when the request fails
        val fallbackCall: ApiCall<ResponseBody> = DispatchedApiCall(call, { Util.EMPTY_RESPONSE }, 1)
        val holder = ResponseHolder(1)
        fallbackCall.subscribe(holder)
        // The body is decoded as UTF-8, and a failed request yields the empty fallback, so the
        // result is an empty string.
        return (holder.blockingGet() as ResponseBody)
            .bytes()
            .toString(Charsets.UTF_8)
    }
}
