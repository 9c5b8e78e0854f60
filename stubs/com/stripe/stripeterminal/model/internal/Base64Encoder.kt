// Stand-in for the payment SDK's Base64Encoder interface (not in the tree, not served), with the one
// member that com/stripe/stripeterminal/dagger/EncoderModule's encoder implements.
package com.stripe.stripeterminal.model.internal

interface Base64Encoder {
    fun encode(payload: String): String
}
