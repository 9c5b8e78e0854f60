/*
 * Builds an OkHttp POST request for one RPC call. A subclass supplies the call's body through
 * buildContent. That body is serialized to JSON, Base64-encoded by the caller's encoder and
 * wrapped in an RpcPayload, together with version info, device info and the optional session
 * token. The payload is then serialized to JSON again and sent to baseUrl/service.
 */
package com.stripe.stripeterminal.rpc

import com.google.gson.annotations.SerializedName
import com.stripe.stripeterminal.GsonProvider
import com.stripe.stripeterminal.model.internal.ApplicationInformation
import com.stripe.stripeterminal.model.internal.Base64Encoder
import com.stripe.stripeterminal.model.internal.DeviceInfo
import com.stripe.stripeterminal.model.internal.VersionInfo
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal abstract class RpcRequest(
    private val baseUrl: String,
    private val service: String,
    private val method: String,
    private val sessionToken: String?,
    val appInfo: ApplicationInformation,
    private val currentTimeMs: Long
) {

    fun toRequest(encoder: Base64Encoder): Request {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        // The inner content ends up encoded twice: first as JSON and Base64, then as a string
        // inside this outer JSON.
        val json = GsonProvider.instance.toJson(buildPayload(encoder))
        val body = json.toRequestBody(mediaType)

        // Only the service goes in the URL path; the method travels inside the payload.
        return Request.Builder()
            .url("$baseUrl/$service")
            .post(body)
            .build()
    }

    private fun buildDeviceInfo(): DeviceInfo {
        return DeviceInfo.posInfo(appInfo)
    }

    /**
     * The id is the timestamp passed at construction, as text: for example, 12345 becomes "12345".
     * The request type is always "STANDARD".
     */
    private fun buildPayload(encoder: Base64Encoder): RpcPayload {
        return RpcPayload(
            currentTimeMs.toString(),
            service,
            method,
            "STANDARD",
            encoder.encode(GsonProvider.instance.toJson(buildContent())),
            buildVersionInfo(),
            buildDeviceInfo(),
            sessionToken
        )
    }

    private fun buildVersionInfo(): VersionInfo {
        return VersionInfo(appInfo)
    }

    internal abstract fun buildContent(): RpcContent

    internal inner abstract class RpcContent

    /**
     * SerializedName maps these fields to snake_case JSON keys.
     */
    data class RpcPayload(
        private val id: String,
        private val service: String,
        private val method: String,
        @SerializedName("request_type") private val requestType: String,
        private val content: String,
        @SerializedName("version_info") private val versionInfo: VersionInfo,
        @SerializedName("device_info") private val deviceInfo: DeviceInfo,
        @SerializedName("session_token") private val sessionToken: String?
    )
}
