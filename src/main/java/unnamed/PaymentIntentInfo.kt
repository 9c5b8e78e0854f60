/*
 * Bridge event that carries a payment client secret together with the raw amount in cents and its
 * formatted form.
 */
package unnamed

class PaymentIntentInfo(
    val clientSecret: String,
    val amountCents: Int,
    val formattedAmount: String
) : BridgeEvent()
