package com.stripe.stripeterminal.model.external

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A class representing the details of the payment method used in a payment.
 *
 * @property type A [PaymentMethodType] value that represents the type of payment method the details are from.
 * @property cardPresentDetails A [CardPresentDetails] instance that describes the details of the card used.
 */
@SuppressLint("ParcelCreator")
data class PaymentMethodDetails(
    private val type: PaymentMethodType? = null,
    @SerializedName("card_present")
    val cardPresentDetails: CardPresentDetails? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field gets a 1 or 0 presence flag first. createFromParcel reads them in this
     * exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type != null) {
            dest.writeInt(1)
            // The enum is stored by its constant name. Renaming a constant breaks reading of data
            // written with the old name.
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }
        if (cardPresentDetails != null) {
            dest.writeInt(1)
            cardPresentDetails.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethodDetails> {
        override fun createFromParcel(source: Parcel): PaymentMethodDetails {
            val type = if (source.readInt() != 0) {
                // valueOf throws IllegalArgumentException when the written name matches no current
                // constant.
                PaymentMethodType.valueOf(source.readString()!!)
            } else {
                null
            }
            val cardPresentDetails = if (source.readInt() != 0) {
                CardPresentDetails.CREATOR.createFromParcel(source)
            } else {
                null
            }
            return PaymentMethodDetails(type, cardPresentDetails)
        }

        override fun newArray(size: Int): Array<PaymentMethodDetails?> {
            return arrayOfNulls(size)
        }
    }
}
