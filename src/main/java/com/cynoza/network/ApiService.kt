/*
 * Declares the HTTP endpoints as a Retrofit interface, where annotations map each argument to a
 * path segment, query parameter, form field or serialized body. Most calls return an RxJava Single
 * wrapping a Retrofit Response, so non-2xx replies arrive as values rather than errors, while
 * network failures still error. JsonObject results are left for callers to parse. Each
 * company-scoped call takes the shortname as its first argument.
 */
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

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Body

/**
 * This interface is used to define our API
 *
 * Each endpoint is described through annotations
 * Here we utilize the [Single] wrapper to add asynchronicity to the networking flow
 */
interface ApiService {
    /**
     * Because this path starts with a slash, Retrofit resolves it against the host root and drops
     * any path in the base URL, as it does for the other paths below that start with one. The body
     * is typed Unit, so only the status and headers carry anything.
     */
    @GET("/version/")
    fun fetchCSRFToken(): Single<Response<Unit>>

    @FormUrlEncoded
    @POST("/api/v1.1/login/")
    fun login(
        @Field("shortname") shortname: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("otp_code") otpCode: String = "",

        ): Single<Response<LoginResponseBody>>

    /**
     * Takes no arguments, so the request carries only what the client's interceptors add, such as
     * the basic Authorization header when one is configured.
     */
    @POST("/api/v1/logout/")
    fun logout(): Single<Response<LoginResponseBody>>

    @GET("/api/v1/companies/{shortname}/")
    fun checkShortname(
        @Path("shortname") shortname: String
    ): Single<Response<CompanyResponseBody>>

    @FormUrlEncoded
    @POST("/api/v1/companies/{shortname}/login/provider/{provider}/token-login/")
    fun loginWithSSO(
        @Path("shortname") shortname: String,
        @Path("provider") provider: String,
        @Field("token") token: String
    ): Single<Response<LoginResponseBody>>

    @GET("/api/v1/companies/{shortname}/checkin-statuses/")
    fun getCheckInStatuses(
        @Path("shortname") shortname: String
    ): Single<Response<CheckInStatusListResponseBody>>

    /**
     * allow_empty is always sent and defaults to the literal no; date is inserted as given, so its
     * format is up to the caller.
     */
    @GET("/api/v1/companies/{shortname}/scanning/availabilities/date/{date}/")
    fun getAvailabilities(
        @Path("shortname") shortname: String,
        @Path("date") date: String,
        @Query("allow_empty") allowEmpty: String = "no"
    ): Single<Response<AvailabilityListResponseBody>>

    /**
     * All availability keys travel as one preformatted string in a single path segment, which
     * Retrofit URL-encodes.
     */
    @GET("/api/v1/companies/{shortname}/scanning/availabilities/{pks}/bookings/")
    fun getBookingsByAvailabilities(
        @Path("shortname") shortname: String,
        @Path("pks") availabilitiesPks: String
    ): Single<Response<JsonObject>>

    @GET("/api/v1/companies/{shortname}/scanning/bookings/{pk}/")
    fun getBooking(
        @Path("shortname") shortname: String,
        @Path("pk") bookingPk: Int
    ): Single<Response<JsonObject>>

    /**
     * queryString is URL-encoded into the q parameter.
     */
    @GET("/api/v1/companies/{shortname}/search/bookings/query/")
    fun getBookings(
        @Path("shortname") shortname: String,
        @Query("q") queryString: String
    ): Single<Response<JsonObject>>

    @GET("/api/v1/companies/{shortname}/user/details/")
    fun fetchUserDetails(
        @Path("shortname") shortname: String
    ): Single<Response<LoginResponseBody>>

    /**
     * The Gson converter serializes CheckInRequest to JSON; checkInSync below posts to the same
     * URL.
     */
    @POST("/api/v1/companies/{shortname}/scanning/checkin_v2/")
    fun checkIn(
        @Path("shortname") shortname: String,
        @Body checkInRequest: CheckInRequest
    ): Single<Response<JsonObject>>

    /**
     * Suspending variant for coroutine callers; it returns the response directly instead of an
     * Single.
     */
    @POST("/api/v1/companies/{shortname}/scanning/checkin_v2/")
    suspend fun checkInSync(
        @Path("shortname") shortname: String,
        @Body checkInRequest: CheckInRequest
    ): Response<JsonObject>

    /**
     * The reply is typed Any, so no model class is bound and Gson maps the JSON into generic
     * structures.
     */
    @POST("/api/v1/forgot/password/")
    fun forgotPassword(
        @Body forgotPasswordRequest: ForgotPasswordRequest
    ): Single<Response<Any>>

    @POST("/api/v1/forgot/credentials/")
    fun forgotCredentials(
        @Body forgotCredentialsRequest: ForgotCredentialsRequest
    ): Single<Response<Any>>

    /**
     * The Kotlin parameter passwordChangeToken is sent under the form key token, next to username
     * and the new password.
     */
    @FormUrlEncoded
    @POST("/api/v1/forgot/password/reset/{shortname}/")
    fun resetPassword(
        @Path("shortname") shortname: String,
        @Field("username") username: String,
        @Field("token") passwordChangeToken: String,
        @Field("password") password: String
    ): Single<Response<ResetPasswordResponseBody>>

    /**
     * Shortname and username pick the URL, while the token data goes as a JSON body.
     */
    @POST("/api/v1/companies/{shortname}/users/{username}/mobile-app-tokens/")
    fun registerAppToken(
        @Path("shortname") shortname: String,
        @Path("username") username: String,
        @Body deviceTokenRequest: DeviceTokenRequest
    ): Single<Response<DeviceTokenResponse>>

    /**
     * Removes a registration by its Long key under the same user path that registerAppToken uses.
     */
    @DELETE("/api/v1/companies/{shortname}/users/{username}/mobile-app-tokens/{pk}/")
    fun unregisterAppToken(
        @Path("shortname") shortname: String,
        @Path("username") username: String,
        @Path("pk") devicePk: Long
    ): Single<Response<DeviceTokenResponse>>

    /**
     * Returns the raw ResponseBody, with no Response wrapper and no JSON conversion.
     */
    @POST(" /realtime/{shortname}/auth/")
    fun sonarAuthentication(
        @Path("shortname") shortname: String,
        @Body sonarRequest: SonarRequest
    ): Single<ResponseBody>
}
