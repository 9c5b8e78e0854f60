/*
 * Builds the request messages sent to the reader API from SDK model objects and from device
 * details injected through ApplicationInformation. The class is a singleton whose only state is
 * that read-only appInfo, so each method is an independent, pure conversion: any method can be
 * called in any order, and none depends on an earlier call. Several requests carry no payload and
 * are just empty messages. Money amounts go through a shared conversion into ChargeAmount.
 */
package com.stripe.stripeterminal.internal.common.api

import com.stripe.core.currency.Amount
import com.stripe.proto.api.sdk.ActivateTerminalRequest
import com.stripe.proto.api.sdk.CancelCollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CancelSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ClearReaderDisplayRequest
import com.stripe.proto.api.sdk.CollectInteracRefundMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectSetupIntentPaymentMethodRequest
import com.stripe.proto.api.sdk.ConfirmInteracRefundRequest
import com.stripe.proto.api.sdk.ConfirmPaymentRequest
import com.stripe.proto.api.sdk.ConfirmSetupIntentRequest
import com.stripe.proto.api.sdk.DiscoverReadersRequest
import com.stripe.proto.api.sdk.SetReaderDisplayRequest
import com.stripe.proto.model.sdk.ChargeAmount
import com.stripe.proto.model.sdk.LineItem
import com.stripe.proto.model.sdk.PaymentMethod
import com.stripe.proto.model.sdk.PosHardwareInfo
import com.stripe.proto.model.sdk.PosSoftwareInfo
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JackRabbitApiRequestFactory @Inject constructor(
    private val appInfo: ApplicationInformation
) {
    /**
     * Pairs the connection token with device identity. appVersion fills both version_name and
     * build_version, while the SDK's own version goes into sdk_version.
     */
    fun activateTerminal(posConnectionToken: String, failIfInUse: Boolean) =
        ActivateTerminalRequest(
            posConnectionToken,
            appInfo.deviceUuid,
            posHardwareInfo = PosHardwareInfo(deviceModel = appInfo.deviceModel),
            posSoftwareInfo = PosSoftwareInfo(
                os = appInfo.deviceOsVersion,
                version_name = appInfo.appVersion,
                build_version = appInfo.appVersion,
                sdk_version = appInfo.clientVersion
            ),
            failIfInUse
        )

    fun cancelCollectPaymentMethod() = CancelCollectPaymentMethodRequest()
    fun cancelSetupIntentPaymentMethod() = CancelSetupIntentPaymentMethodRequest()
    fun clearReaderDisplay() = ClearReaderDisplayRequest()

    fun collectInteracRefundMethod(amount: Amount, chargeId: String): CollectInteracRefundMethodRequest {
        // Locale.US keeps lowercasing independent of the device locale. For example, a Turkish
        // locale would turn "I" into a dotless ı. Whatever text the currency's toString yields is
        // sent in lower case.
        val chargeAmount = ChargeAmount(
            amount = amount.value.toLong(),
            currency = amount.currency.toString().lowercase(Locale.US)
        )
        return CollectInteracRefundMethodRequest(chargeId, chargeAmount)
    }

    fun collectPaymentMethod(amount: Amount): CollectPaymentMethodRequest {
        // Same amount and currency conversion as the Interac refund request, so both requests
        // encode money identically.
        val chargeAmount = ChargeAmount(
            amount = amount.value.toLong(),
            currency = amount.currency.toString().lowercase(Locale.US)
        )
        return CollectPaymentMethodRequest(chargeAmount)
    }

    fun collectSetupIntentPaymentMethod(intentId: String) =
        CollectSetupIntentPaymentMethodRequest(intentId)

    /**
     * The refund reason comes in separately from refundParams. The other refund fields are copied
     * straight from refundParams.
     */
    fun confirmInteracRefund(
        refundParams: RefundParameters,
        paymentMethod: PaymentMethod,
        refundReason: String
    ) =
        ConfirmInteracRefundRequest(
            chargeId = refundParams.chargeId,
            refundReason = refundReason,
            refundApplicationFee = refundParams.refundApplicationFee,
            reverseTransfer = refundParams.reverseTransfer,
            paymentMethod = paymentMethod
        )

    /**
     * Starts from an id-only request. If the intent's payment method data carries an
     * ipPaymentMethod, it returns a copy with that method attached. Otherwise it returns the
     * id-only request unchanged.
     */
    fun confirmPayment(paymentIntent: PaymentIntent): ConfirmPaymentRequest =
        ConfirmPaymentRequest(paymentIntent.id).run {
            paymentIntent.paymentMethodData?.ipPaymentMethod?.let {
                copy(paymentMethod = it)
            } ?: this
        }

    fun confirmSetupIntentJackRabbit(
        setupIntent: SetupIntent
    ) = ConfirmSetupIntentRequest(setupIntent.id)

    /**
     * A null location calls the constructor without that argument, so the message's own default
     * applies instead of an explicit null.
     */
    fun discoverReaders(connectionToken: String, location: String?) = when (location) {
        null -> DiscoverReadersRequest(connectionToken)
        else -> DiscoverReadersRequest(connectionToken, location)
    }

    /**
     * The display type is fixed to "cart". The external Cart is mapped field by field into the
     * proto Cart, and line items keep their order.
     */
    fun setReaderDisplay(cart: Cart) =
        SetReaderDisplayRequest(
            readerDisplayType = "cart",
            cart = com.stripe.proto.model.sdk.Cart(
                lineItems = cart.lineItems.map {
                    LineItem(
                        quantity = it.quantity,
                        description = it.description,
                        amount = it.amount
                    )
                },
                tax = cart.tax,
                total = cart.total,
                currency = cart.currency
            )
        )
}
