package com.cynoza.network

import com.cynoza.network.model.AvailabilityListResponseBody
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInStatusListResponseBody
import com.cynoza.network.model.CompanyResponseBody
import com.cynoza.network.model.DeviceTokenRequest
import com.cynoza.network.model.DeviceTokenResponse
import com.cynoza.network.model.ForgotCredentialsRequest
import com.cynoza.network.model.ForgotPasswordRequest
import com.cynoza.network.model.LoginResponseBody
import com.cynoza.network.model.ResetPasswordResponseBody
import com.cynoza.network.model.SonarRequest
import com.google.gson.JsonObject

import okhttp3.ResponseBody

import io.reactivex.Single as ApiCall
import retrofit2.Response as ApiResponse
import retrofit2.http.DELETE as DeleteRequest
import retrofit2.http.Field as FormField
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET as GetRequest
import retrofit2.http.Path as PathParam
import retrofit2.http.POST as PostRequest
import retrofit2.http.Query as QueryParam
import retrofit2.http.Body as RequestBody

/**
 * This interface is used to define our API
 *
 * Each endpoint is described through annotations
 * Here we utilize the [ApiCall] wrapper to add asynchronicity to the networking flow
 */
interface ApiService {
    /**
     * The body is discarded as Unit, so only the call's outcome and headers are usable.
     */
    @GetRequest("/version/")
    fun fetchCSRFToken(): ApiCall<ApiResponse<Unit>>

    /**
     * Arguments go in a form-encoded body. otpCode has a default so callers without a one-time
     * code can leave it out.
     */
    @FormUrlEncoded
    @PostRequest("/api/v1.1/login/")
    fun login(
        @FormField("shortname") shortname: String,
        @FormField("username") username: String,
        @FormField("password") password: String,
        @FormField("otp_code") otpCode: String = "",

        ): ApiCall<ApiResponse<LoginResponseBody>>

    /**
     * Sends no body, yet the reply is parsed with the same model as login.
     */
    @PostRequest("/api/v1/logout/")
    fun logout(): ApiCall<ApiResponse<LoginResponseBody>>

    @GetRequest("/api/v1/companies/{shortname}/")
    fun checkShortname(
        @PathParam("shortname") shortname: String
    ): ApiCall<ApiResponse<CompanyResponseBody>>

    @FormUrlEncoded
    @PostRequest("/api/v1/companies/{shortname}/login/provider/{provider}/token-login/")
    fun loginWithSSO(
        @PathParam("shortname") shortname: String,
        @PathParam("provider") provider: String,
        @FormField("token") token: String
    ): ApiCall<ApiResponse<LoginResponseBody>>

    @GetRequest("/api/v1/companies/{shortname}/checkin-statuses/")
    fun getCheckInStatuses(
        @PathParam("shortname") shortname: String
    ): ApiCall<ApiResponse<CheckInStatusListResponseBody>>

    /**
     * allow_empty is sent as a string query value that defaults to "no". The date is passed
     * through as given, with no formatting here.
     */
    @GetRequest("/api/v1/companies/{shortname}/scanning/availabilities/date/{date}/")
    fun getAvailabilities(
        @PathParam("shortname") shortname: String,
        @PathParam("date") date: String,
        @QueryParam("allow_empty") allowEmpty: String = "no"
    ): ApiCall<ApiResponse<AvailabilityListResponseBody>>

    /**
     * All availability keys travel in one path segment, so callers must join them into one string
     * first. Nothing here joins or checks them.
     */
    @GetRequest("/api/v1/companies/{shortname}/scanning/availabilities/{pks}/bookings/")
    fun getBookingsByAvailabilities(
        @PathParam("shortname") shortname: String,
        @PathParam("pks") availabilitiesPks: String
    ): ApiCall<ApiResponse<JsonObject>>

    /**
     * The booking is returned as a raw JsonObject, and callers do the parsing.
     */
    @GetRequest("/api/v1/companies/{shortname}/scanning/bookings/{pk}/")
    fun getBooking(
        @PathParam("shortname") shortname: String,
        @PathParam("pk") bookingPk: Int
    ): ApiCall<ApiResponse<JsonObject>>

    @GetRequest("/api/v1/companies/{shortname}/search/bookings/query/")
    fun getBookings(
        @PathParam("shortname") shortname: String,
        @QueryParam("q") queryString: String
    ): ApiCall<ApiResponse<JsonObject>>

    @GetRequest("/api/v1/companies/{shortname}/user/details/")
    fun fetchUserDetails(
        @PathParam("shortname") shortname: String
    ): ApiCall<ApiResponse<LoginResponseBody>>

    /**
     * Same endpoint as checkInSync. If the path changes, change both.
     */
    @PostRequest("/api/v1/companies/{shortname}/scanning/checkin_v2/")
    fun checkIn(
        @PathParam("shortname") shortname: String,
        @RequestBody checkInRequest: CheckInRequest
    ): ApiCall<ApiResponse<JsonObject>>

    /**
     * Suspending variant for coroutine callers; it returns the response directly instead of an
     * ApiCall.
     */
    @PostRequest("/api/v1/companies/{shortname}/scanning/checkin_v2/")
    suspend fun checkInSync(
        @PathParam("shortname") shortname: String,
        @RequestBody checkInRequest: CheckInRequest
    ): ApiResponse<JsonObject>

    @PostRequest("/api/v1/forgot/password/")
    fun forgotPassword(
        @RequestBody forgotPasswordRequest: ForgotPasswordRequest
    ): ApiCall<ApiResponse<Any>>

    @PostRequest("/api/v1/forgot/credentials/")
    fun forgotCredentials(
        @RequestBody forgotCredentialsRequest: ForgotCredentialsRequest
    ): ApiCall<ApiResponse<Any>>

    /**
     * The reset token goes as the "token" form field, and the company shortname goes in the path.
     */
    @FormUrlEncoded
    @PostRequest("/api/v1/forgot/password/reset/{shortname}/")
    fun resetPassword(
        @PathParam("shortname") shortname: String,
        @FormField("username") username: String,
        @FormField("token") passwordChangeToken: String,
        @FormField("password") password: String
    ): ApiCall<ApiResponse<ResetPasswordResponseBody>>

    @PostRequest("/api/v1/companies/{shortname}/users/{username}/mobile-app-tokens/")
    fun registerAppToken(
        @PathParam("shortname") shortname: String,
        @PathParam("username") username: String,
        @RequestBody deviceTokenRequest: DeviceTokenRequest
    ): ApiCall<ApiResponse<DeviceTokenResponse>>

    /**
     * devicePk picks which registered device token to remove for this user.
     */
    @DeleteRequest("/api/v1/companies/{shortname}/users/{username}/mobile-app-tokens/{pk}/")
    fun unregisterAppToken(
        @PathParam("shortname") shortname: String,
        @PathParam("username") username: String,
        @PathParam("pk") devicePk: Long
    ): ApiCall<ApiResponse<DeviceTokenResponse>>

    /**
     * Returns the raw ResponseBody, with no ApiResponse wrapper and no JSON conversion.
     */
    @PostRequest(" /realtime/{shortname}/auth/")
    fun sonarAuthentication(
        @PathParam("shortname") shortname: String,
        @RequestBody sonarRequest: SonarRequest
    ): ApiCall<ResponseBody>
}
