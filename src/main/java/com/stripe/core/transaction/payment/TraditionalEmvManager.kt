/*
 * Runs the card-kernel side of a traditional EMV flow after the server has answered. The base
 * PaymentManager first confirms a payment or setup intent; for refunds, this class sends the
 * refund request itself. The server's emv_auth_data, or a fixed fallback TLV string, is then
 * handed back to the card kernel through the callback interface. Each handoff blocks on the
 * kernel's Deferred with runBlocking, and kernel exceptions are caught so the REST response still
 * reaches the caller. For contact cards only, the payment and refund paths finish by uploading the
 * card's final TLV result as second-generation data.
 */
package com.stripe.core.transaction.payment

import android.util.Log

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.emv.AuthRequest
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.emv.InterfaceType
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.restclient.RestResponse
import com.stripe.core.transaction.AuthenticatedRestClient
import com.stripe.core.transaction.Extensions
import com.stripe.proto.api.rest.AddEmvSecondGenerationDataRefundRequest
import com.stripe.proto.api.rest.AddEmvSecondGenerationDataRequest
import com.stripe.proto.api.rest.RefundChargeRequest
import com.stripe.proto.model.rest.Charges
import com.stripe.proto.model.rest.ErrorWrapper
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.model.rest.PaymentMethodDetails
import com.stripe.proto.model.rest.Refund
import com.stripe.proto.model.rest.SetupIntent

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

/**
 * The AuthRequest's TLV blob, interface type, transaction type and source type are copied into the
 * EmvPayment given to the base class, while its callback interface is kept separately for the
 * kernel handoffs below.
 */
internal class TraditionalEmvManager(authRequest: AuthRequest) : PaymentManager<EmvPayment>(
    EmvPayment(
        authRequest.tlvBlob,
        authRequest.interfaceType,
        authRequest.transactionType,
        authRequest.sourceType
    )
) {

    /**
     * Every kernel notification in this class, including the public handleAuthResponse override,
     * goes through this single callback.
     */
    private val callbackInterface: CombinedKernelInterface = authRequest.callbackInterface

    /**
     * Returns null only when the base confirm returns null. Otherwise it returns the confirm
     * response, except on a successful contact-card confirm, where it returns the result of the
     * second-generation upload instead.
     */
    override fun confirmPaymentMethod(
        restClient: AuthenticatedRestClient,
        paymentIntentId: String
    ): RestResponse<PaymentIntent, ErrorWrapper>? {
        // Returning here means the kernel is never notified when nothing was confirmed.
        val confirmResponse = super.confirmPaymentMethod(restClient, paymentIntentId) ?: return null
        return when (confirmResponse) {
            is RestResponse.Success -> {
                // Pass the authorization response from the server to the card.
                val authData = authData(confirmResponse.response.charges, "8A023030")
                // A kernel exception is turned into DEVICE_FAILURE with an empty blob, so a
                // contact card still gets a rejection reported to the server instead of the call
                // failing.
                val reaction = try {
                    runBlocking { callbackInterface.handleAuthResponse(authData).await() }
                } catch (ex: Exception) {
                    TransactionResult(TransactionResult.Result.DEVICE_FAILURE, "")
                }

                // For contact cards, report the card's final result to the server.
                if (payment.interfaceType == InterfaceType.CONTACT) {
                    // Only ICC_CARD_REMOVED becomes "card_absent". Every other non-approved
                    // outcome becomes "card_rejected", including a DEVICE_FAILURE produced by the
                    // catch above; for example, a kernel timeout exception is sent as
                    // card_rejected.
                    val transactionResult = when (reaction.result) {
                        TransactionResult.Result.ICC_CARD_REMOVED -> "card_absent"
                        else -> "card_rejected"
                    }
                    // The approved request carries no result field; only the declined request
                    // sends the card_absent or card_rejected reason.
                    if (reaction.result == TransactionResult.Result.APPROVED) {
                        restClient.addEmvSecondGenerationData(
                            AddEmvSecondGenerationDataRequest(
                                isApproved = true,
                                emvResult = reaction.tlvBlob,
                                paymentIntentId = paymentIntentId
                            )
                        )
                    } else {
                        restClient.addEmvSecondGenerationData(
                            AddEmvSecondGenerationDataRequest(
                                isApproved = false,
                                emvResult = reaction.tlvBlob,
                                result = transactionResult,
                                paymentIntentId = paymentIntentId
                            )
                        )
                    }
                } else {
                    // For contactless and any other non-contact interface, nothing is uploaded and
                    // the confirm response is returned unchanged.
                    confirmResponse
                }
            }
            is RestResponse.ServerError -> {
                val errorCode = confirmResponse.response.error?.code
                // Declines and responses needing extended action carry charges inside
                // error.payment_intent, so the last charge's auth data is sent, falling back to a
                // fixed blob when it is absent. Any other server error skips that lookup and sends
                // a different fixed blob.
                if (errorCode == "card_declined" ||
                    with(Extensions) { confirmResponse.requiresExtendedActionForPaymentIntent() }
                ) {
                    // The kernel's answer is ignored here; the server error is returned whatever
                    // the card does.
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse(
                                authData(
                                    confirmResponse.response.error?.payment_intent?.charges,
                                    "8A023035"
                                )
                            ).await()
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                    confirmResponse
                } else {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse("8A025A33").await()
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                    confirmResponse
                }
            }
            is RestResponse.ParseError -> {
                // A parse error leaves no body to read auth data from, so the same fixed blob used
                // for unknown server errors is sent.
                try {
                    runBlocking {
                        callbackInterface.handleAuthResponse("8A025A33").await()
                    }
                } catch (ex: Exception) {
                    // no-op
                }
                confirmResponse
            }
        }
    }

    /**
     * Follows the payment-intent path but never uploads second-generation data for any interface.
     * It logs each step and returns the confirm response in every non-null case.
     */
    override fun confirmSetupIntent(
        restClient: AuthenticatedRestClient,
        setupIntentId: String
    ): RestResponse<SetupIntent, ErrorWrapper>? {
        // A null from the base confirm is logged and returned before the kernel is notified.
        val confirmResponse = super.confirmSetupIntent(restClient, setupIntentId) ?: run {
            Log.e(TAG, "confirmSetupIntent: unable to collect the card")
            return null
        }
        return when (confirmResponse) {
            is RestResponse.Success -> {
                Log.v(TAG, "confirmSetupIntent: card approved")
                // Auth data comes from the latest setup attempt's payment method details, through
                // the SetupAttempt overload of authData.
                val authData = authData(confirmResponse.response.latest_attempt?.payment_method_details, "8A023030")
                try {
                    Log.v(TAG, "confirmSetupIntent: passing data back to card")
                    // A kernel failure is only logged; the successful confirm response is still
                    // returned.
                    runBlocking { callbackInterface.handleAuthResponse(authData).await() }
                } catch (ex: Exception) {
                    Log.e(TAG, "confirmSetupIntent: card declined the data")
                }
                confirmResponse
            }
            is RestResponse.ServerError -> {
                val errorCode = confirmResponse.response.error?.code
                // As in the payment path, a decline or an extended-action response looks for auth
                // data in error.payment_intent's charges before falling back to the fixed blob.
                if (errorCode == "card_declined" ||
                    with(Extensions) { confirmResponse.requiresExtendedActionForSetupIntent() }
                ) {
                    Log.v(TAG, "confirmSetupIntent: card decline or SCA")
                    val authData = authData(confirmResponse.response.error?.payment_intent?.charges, "8A023035")
                    try {
                        Log.v(TAG, "confirmSetupIntent: passing data back to card")
                        runBlocking { callbackInterface.handleAuthResponse(authData).await() }
                    } catch (ex: Exception) {
                        Log.e(TAG, "confirmSetupIntent: card declined the data")
                    }
                    confirmResponse
                } else {
                    // The status code and error message are logged because this branch sends only
                    // a fixed blob and keeps no other trace of the cause.
                    Log.v(TAG, "confirmSetupIntent: unknown server error response ${confirmResponse.statusCode}: ${confirmResponse.response.error?.message}")
                    try {
                        Log.v(TAG, "confirmSetupIntent: notifying the card")
                        runBlocking { callbackInterface.handleAuthResponse("8A025A33").await() }
                    } catch (ex: Exception) {
                        Log.e(TAG, "confirmSetupIntent: card declined the data")
                    }
                    confirmResponse
                }
            }
            is RestResponse.ParseError -> {
                Log.v(TAG, "confirmSetupIntent: unknown parse error")
                try {
                    Log.v(TAG, "confirmSetupIntent: notifying the card")
                    runBlocking { callbackInterface.handleAuthResponse("8A025A33").await() }
                } catch (ex: Exception) {
                    Log.e(TAG, "confirmSetupIntent: card declined the data")
                }
                confirmResponse
            }
        }
    }

    /**
     * Unlike the confirm methods, this issues the refund request itself. It returns null without
     * any REST or kernel call when the payment is not collectible.
     */
    override fun confirmInteracRefund(
        restClient: AuthenticatedRestClient,
        chargeId: String,
        chargeAmount: Amount,
        reverseTransfer: Boolean,
        refundApplicationFee: Boolean,
        reason: String,
    ): RestResponse<Refund, ErrorWrapper>? {
        if (!isPaymentCollectible) return null

        // An empty reason is sent as null, and the refund uses the collected payment's REST source
        // with the raw amount value from chargeAmount.
        val refundResponse = restClient.refundCharge(
            RefundChargeRequest(
                charge = chargeId,
                reason = reason.takeIf { it.isNotEmpty() },
                refundApplicationFee = refundApplicationFee,
                reverseTransfer = reverseTransfer,
                source = payment.restSource,
                amount = chargeAmount.value
            )
        )

        return when (refundResponse) {
            is RestResponse.Success -> {
                // An HTTP success whose refund status is neither pending nor succeeded is treated
                // as a decline: a fixed blob goes to the card and the response is returned without
                // reading any auth data or uploading a result.
                if (!refundResponse.response.isSuccess()) {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse("8A023035").await()
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                    return refundResponse
                }
                // Pass the authorization response from the server to the card.
                val authData = authData(refundResponse.response.payment_method_details, "8A023030")
                // As in confirmPaymentMethod, a kernel exception becomes DEVICE_FAILURE, which a
                // contact card then reports as card_rejected.
                val reaction = try {
                    runBlocking { callbackInterface.handleAuthResponse(authData).await() }
                } catch (ex: Exception) {
                    TransactionResult(TransactionResult.Result.DEVICE_FAILURE, "")
                }

                // For contact cards, report the card's final result to the server.
                if (payment.interfaceType == InterfaceType.CONTACT) {
                    val transactionResult = when (reaction.result) {
                        TransactionResult.Result.ICC_CARD_REMOVED -> "card_absent"
                        else -> "card_rejected"
                    }
                    if (reaction.result == TransactionResult.Result.APPROVED) {
                        // The refund response's id is sent as chargeId, together with the same fee
                        // and transfer flags as the original refund request.
                        restClient.addEmvSecondGenerationRefundData(
                            AddEmvSecondGenerationDataRefundRequest(
                                isApproved = true,
                                emvResult = reaction.tlvBlob,
                                chargeId = refundResponse.response.id,
                                refundApplicationFee = refundApplicationFee,
                                reverseTransfer = reverseTransfer
                            )
                        )
                    } else {
                        restClient.addEmvSecondGenerationRefundData(
                            AddEmvSecondGenerationDataRefundRequest(
                                isApproved = false,
                                emvResult = reaction.tlvBlob,
                                result = transactionResult,
                                chargeId = refundResponse.response.id,
                                refundApplicationFee = refundApplicationFee,
                                reverseTransfer = reverseTransfer
                            )
                        )
                    }
                } else {
                    // Non-contact refunds return the refund response; contact refunds return the
                    // upload's response instead.
                    refundResponse
                }
            }
            is RestResponse.ServerError -> {
                val errorCode = refundResponse.response.error?.code
                // Only card_declined gets the decline blob here; unlike the confirm paths, there
                // is no extended-action check, so an authentication-required refund error gets the
                // unknown-error blob.
                if (errorCode == "card_declined") {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse("8A023035").await()
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                    refundResponse
                } else {
                    try {
                        runBlocking {
                            callbackInterface.handleAuthResponse("8A025A33").await()
                        }
                    } catch (ex: Exception) {
                        // no-op
                    }
                    refundResponse
                }
            }
            is RestResponse.ParseError -> {
                try {
                    runBlocking {
                        callbackInterface.handleAuthResponse("8A025A33").await()
                    }
                } catch (ex: Exception) {
                    // no-op
                }
                refundResponse
            }
        }
    }

    /**
     * Passes a caller-built TLV string straight to the kernel and returns its Deferred without
     * awaiting it.
     */
    override fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> =
        callbackInterface.handleAuthResponse(tlvBlob)

    /**
     * Reports that this manager handles extended-action (SCA) responses, which the confirm paths
     * above check for.
     */
    override fun supportsSca(): Boolean = true

    companion object {

        /**
         * card_present auth data is preferred over interac_present. The default is returned when
         * the details are null or both fields are null.
         */
        fun authData(paymentMethodDetails: PaymentMethodDetails?, defaultValue: String): String {
            return paymentMethodDetails?.card_present?.emv_auth_data ?: paymentMethodDetails?.interac_present?.emv_auth_data ?: defaultValue
        }

        /**
         * Only the last charge in the list is read. For example, with two charges the second one's
         * details are used, and a null or empty list yields the default.
         */
        fun authData(charges: Charges?, defaultValue: String): String {
            return charges?.data_?.takeIf {
                it.isNotEmpty()
            }?.last()?.payment_method_details?.let {
                authData(it, defaultValue)
            } ?: defaultValue
        }

        fun authData(
            paymentMethodDetails: SetupIntent.SetupAttempt.PaymentMethodDetails?,
            defaultValue: String
        ): String {
            // Uses the same card_present-then-interac_present order as the charge overload,
            // applied to the setup-attempt details type.
            return paymentMethodDetails?.card_present?.emv_auth_data ?: paymentMethodDetails?.interac_present?.emv_auth_data ?: defaultValue
        }

        /**
         * A pending refund counts as a success, so its auth data is passed to the card just as for
         * a succeeded one.
         */
        fun Refund.isSuccess() = status == "pending" || status == "succeeded"
    }
}
