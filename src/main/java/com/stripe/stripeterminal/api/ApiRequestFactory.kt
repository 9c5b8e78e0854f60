/*
 * Builds the request objects for the Terminal backend calls, each carrying an OkHttp header set
 * produced by one shared helper. Reader activation, POS RPC session generation and reader listing
 * take a token from the caller, while the payment intent and payment method calls read the current
 * one from the session token manager. The header helper rejects a missing token with a
 * SESSION_EXPIRED error. It then adds bearer authorization, a fixed API version, an optional
 * client trace id and a JSON user agent describing the POS and the connected reader. Confirming an
 * intent and creating a card payment method also attach the current location from the location
 * handler.
 */
package com.stripe.stripeterminal.api

import com.google.gson.annotations.SerializedName
import com.stripe.stripeterminal.GsonProvider
import com.stripe.stripeterminal.LocationHandler
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.TerminalStatusManager
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.DeviceType
import com.stripe.stripeterminal.model.external.PaymentIntent
import com.stripe.stripeterminal.model.external.PaymentIntentParameters
import com.stripe.stripeterminal.model.external.PaymentMethod
import com.stripe.stripeterminal.model.external.ReadReusableCardParameters
import com.stripe.stripeterminal.model.external.Reader
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.internal.ApplicationInformation
import com.stripe.stripeterminal.model.internal.DeviceInfo
import com.stripe.stripeterminal.model.internal.PaymentMethodData
import com.stripe.stripeterminal.model.internal.VersionInfo
import okhttp3.Headers

/**
 * Holds no mutable state of its own; each request reads the token, location and connected reader
 * at the moment it is built, so requests built at different times may differ.
 */
internal class ApiRequestFactory(
    private val appInfo: ApplicationInformation,
    private val locationHandler: LocationHandler,
    private val sessionTokenManager: SessionTokenManager,
    private val statusManager: TerminalStatusManager
) {

    companion object {
        private const val USER_AGENT = "User-Agent"
        private const val STRIPE_USER_AGENT = "X-Stripe-Terminal-User-Agent"
        private const val STRIPE_VERSION = "Stripe-Version"
        private const val AUTHORIZATION = "Authorization"
        /**
         * Ends with a space, so a token of abc yields the header value Bearer abc.
         */
        private const val BEARER_AUTH = "Bearer "
        private const val CLIENT_TRACE_ID = "X-Stripe-Client-Trace-Id"

        /**
         * Sent unchanged as the Stripe-Version header on every request this factory builds.
         */
        private const val CURRENT_STRIPE_VERSION = "2019-02-19"
    }

    private fun buildHeaders(token: String?): Headers {
        val header = mutableMapOf<String, String>()
        // Checked first, so a null token fails before any serialization; the TerminalException
        // propagates out of whichever factory method called this.
        if (token == null) {
            throw TerminalException(
                TerminalException.TerminalErrorCode.SESSION_EXPIRED,
                "No session token available."
            )
        }

        header[AUTHORIZATION] = "$BEARER_AUTH$token"

        // Serialized afresh on each call, so the reader info reflects whatever reader the status
        // manager reports at that moment.
        val userAgentJson = GsonProvider.getInstance()
            .toJson(UserAgent(appInfo))

        val clientTraceId = Log.getCurrentTraceId()
        // Attach a client trace id to the headers if available
        if (clientTraceId != null) {
            header[CLIENT_TRACE_ID] = clientTraceId
        }

        // The UA is sent under both header names
        header[STRIPE_USER_AGENT] = userAgentJson
        header[USER_AGENT] = userAgentJson
        header[STRIPE_VERSION] = CURRENT_STRIPE_VERSION
        return Headers.of(header)
    }

    /* ActivateReader */

    fun activateReader(reader: Reader, token: String): ActivateReaderRequest {
        // The token comes from the caller rather than the session token manager, so this request
        // does not depend on a stored session token.
        return ActivateReaderRequest(
            reader,
            appInfo,
            buildHeaders(token)
        )
    }

    /* CancelPaymentIntent */

    fun cancelPaymentIntent(
        intent: PaymentIntent
    ): CancelPaymentIntentRequest {
        return CancelPaymentIntentRequest(
            intent.id,
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* ConfirmPaymentIntent */

    fun confirmPaymentIntent(
        intent: PaymentIntent
    ): ConfirmPaymentIntentRequest {
        // Requires the intent to already carry payment method data; arguments are evaluated in
        // order, so the !! throws NullPointerException before the location or headers are built.
        return ConfirmPaymentIntentRequest(
            intent.id,
            intent.paymentMethodData!!,
            locationHandler.getLocation(),
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* CreatePaymentIntent */

    fun createPaymentIntent(
        params: PaymentIntentParameters
    ): CreatePaymentIntentRequest {
        return CreatePaymentIntentRequest(
            params,
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* CreatePaymentMethod */

    fun createPaymentMethod(
        params: ReadReusableCardParameters,
        data: PaymentMethodData
    ): CreateCardPaymentMethodRequest {
        return CreateCardPaymentMethodRequest(
            params,
            data,
            locationHandler.getLocation(),
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* DetachPaymentMethod */

    fun detachPaymentMethod(method: PaymentMethod): DetachPaymentMethodRequest {
        return DetachPaymentMethodRequest(
            method.id,
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* GeneratePosRpcSession */

    fun generatePosRpcSession(token: String): GeneratePosRpcSessionRequest {
        return GeneratePosRpcSessionRequest(appInfo, buildHeaders(token))
    }

    /* ListAllReaders */

    fun listAllReaders(
        token: String,
        deviceType: DeviceType,
        locationId: String? = null
    ): ListAllReadersRequest {
        // locationId defaults to null and is passed through unchanged.
        return ListAllReadersRequest(
            buildHeaders(token),
            deviceType,
            locationId
        )
    }

    /* RetrievePaymentIntent */

    @Throws(TerminalException::class)
    fun retrievePaymentIntent(
        clientSecret: String
    ): RetrievePaymentIntentRequest {
        // Throws SESSION_EXPIRED through buildHeaders when the session token manager returns null;
        // @Throws exposes that to Java callers.
        return RetrievePaymentIntentRequest(
            clientSecret,
            buildHeaders(sessionTokenManager.getStripeSessionToken())
        )
    }

    /* Private Helpers */

    inner class UserAgent(appInfo: ApplicationInformation) {
        /**
         * Declared inner so it can reach the outer statusManager; all three fields are fixed at
         * construction and written by Gson under their snake_case names.
         */
        @SerializedName("pos_device_info")
        private val posDeviceInfo = DeviceInfo.posInfo(appInfo)

        @SerializedName("pos_version_info")
        private val posVersionInfo = VersionInfo(appInfo)

        @SerializedName("reader_device_info")
        private val readerDeviceInfo = DeviceInfo.readerInfo(statusManager.getConnectedReader())
    }
}
