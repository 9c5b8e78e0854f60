/*
 * Requests Sonar authentication for a company, socket ID and channel, then blocks for the reply
 * and returns its body decoded as UTF-8 text.
 */
package com.cynoza.data.sonar

import com.cynoza.network.ApiService
import com.cynoza.network.model.SonarRequest
import io.reactivex.Single
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class SonarRepository(private val apiService: ApiService) {

    fun sonarAuthentication(
        companyShortname: String,
        socketID: String,
        channel: String
    ): String {
        val call: Single<ResponseBody> =
            apiService.sonarAuthentication(companyShortname, SonarRequest(socketID, channel))
        // Falls back to an empty body when the request fails
        val fallbackCall: Single<ResponseBody> = call.onErrorReturn { "".toResponseBody() }
        // blockingGet holds the calling thread until the request finishes; a failed request yields
        // an empty string, not an exception.
        return fallbackCall.blockingGet()
            .bytes()
            .toString(Charsets.UTF_8)
    }
}
