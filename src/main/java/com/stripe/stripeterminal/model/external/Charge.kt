/*
 * Holds one charge record that Gson fills from snake_case JSON keys through @SerializedName, and
 * that is copied across Android Parcels by hand. writeToParcel writes every property in a fixed
 * sequence, and Creator.createFromParcel reads them back in exactly that sequence. Adding,
 * removing or reordering a property therefore needs the same change in both methods, or later
 * reads pick up the wrong values. The nullable nested values, metadata and paymentMethodDetails,
 * are each preceded by a 1/0 presence flag so the reader knows whether a payload follows.
 */
package com.stripe.stripeterminal.model.external

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Charge model
 */
@SuppressLint("ParcelCreator")
data class Charge(
    
    val id: String,
    
    val amount: Int = 0,
    
    @SerializedName("amount_refunded")
    val amountRefunded: Int = 0,
    
    val application: String? = null,
    
    @SerializedName("application_fee")
    val applicationFee: String? = null,
    
    @SerializedName("application_fee_amount")
    val applicationFeeAmount: Int = 0,
    
    @SerializedName("balance_transaction")
    val balanceTransaction: String? = null,
    
    val captured: Boolean = false,
    
    val created: Long = 0,
    
    val currency: String? = null,
    
    val customer: String? = null,
    
    val description: String? = null,
    
    val dispute: String? = null,
    
    @SerializedName("failure_code")
    val failureCode: String? = null,
    
    @SerializedName("failure_message")
    val failureMessage: String? = null,
    
    val invoice: String? = null,
    
    val livemode: Boolean = false,
    
    val metadata: Map<String, String>? = null,

    @SerializedName("on_behalf_of")
    val onBehalfOf: String? = null,
    
    val order: String? = null,
    
    val paid: Boolean = false,

    @SerializedName("payment_intent")
    val paymentIntentId: String? = null,

    @SerializedName("payment_method")
    val paymentMethodId: String? = null,

    @SerializedName("payment_method_details")
    val paymentMethodDetails: PaymentMethodDetails? = null,
    
    @SerializedName("receipt_email")
    val receiptEmail: String? = null,
    
    @SerializedName("receipt_number")
    val receiptNumber: String? = null,
    
    @SerializedName("receipt_url")
    val receiptUrl: String? = null,
    
    val refunded: Boolean = false,
    
    val review: String? = null,
    
    @SerializedName("statement_descriptor")
    val statementDescriptor: String? = null,
    
    val status: String? = null,
    
    val transfer: String? = null,
    
    @SerializedName("transfer_group")
    val transferGroup: String? = null
) : Parcelable {

    /**
     * Describe the contents of this object.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     *
     * @see .CONTENTS_FILE_DESCRIPTOR
     */
    override fun describeContents(): Int {
        // Always returns 0, so this class reports no special object types for the values it
        // writes.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // The write order here is the read contract for createFromParcel. id goes first, and the
        // reader unwraps it with !!, so a parcel whose first string is null cannot be turned back
        // into a Charge.
        dest.writeString(id)
        dest.writeInt(amount)
        dest.writeInt(amountRefunded)
        dest.writeString(application)
        dest.writeString(applicationFee)
        dest.writeInt(applicationFeeAmount)
        dest.writeString(balanceTransaction)
        // Booleans are stored as the int 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt((if (captured) 1 else 0))
        dest.writeLong(created)
        dest.writeString(currency)
        dest.writeString(customer)
        dest.writeString(description)
        dest.writeString(dispute)
        dest.writeString(failureCode)
        dest.writeString(failureMessage)
        dest.writeString(invoice)
        dest.writeInt((if (livemode) 1 else 0))
        // The layout is a presence flag, then the entry count, then alternating key and value
        // strings. For example, {"a" to "1"} is written as 1, 1, "a", "1", an empty map as 1, 0,
        // and null as a lone 0, so an empty map and a missing map stay distinct.
        if (metadata != null) {
            dest.writeInt(1)
            dest.writeInt(metadata.size)
            for ((key, value) in metadata) {
                dest.writeString(key)
                dest.writeString(value)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(onBehalfOf)
        dest.writeString(order)
        dest.writeInt((if (paid) 1 else 0))
        dest.writeString(paymentIntentId)
        dest.writeString(paymentMethodId)
        if (paymentMethodDetails != null) {
            dest.writeInt(1)
            // The nested details are written inline, with 0 as their flags whatever flags this
            // call received. The reader rebuilds them with PaymentMethodDetails.CREATOR at the
            // same position.
            paymentMethodDetails.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(receiptEmail)
        dest.writeString(receiptNumber)
        dest.writeString(receiptUrl)
        dest.writeInt((if (refunded) 1 else 0))
        dest.writeString(review)
        dest.writeString(statementDescriptor)
        dest.writeString(status)
        dest.writeString(transfer)
        dest.writeString(transferGroup)
    }

    // Reconstructs a Charge from a parcel produced by writeToParcel, reading each value
    // positionally into a local and then passing all of them to the constructor.
    class Creator : Parcelable.Creator<Charge> {
        override fun createFromParcel(source: Parcel): Charge {
            val id = source.readString()
            val amount = source.readInt()
            val amountRefunded = source.readInt()
            val application = source.readString()
            val applicationFee = source.readString()
            val applicationFeeAmount = source.readInt()
            val balanceTransaction = source.readString()
            val captured = source.readInt() != 0
            val created = source.readLong()
            val currency = source.readString()
            val customer = source.readString()
            val description = source.readString()
            val dispute = source.readString()
            val failureCode = source.readString()
            val failureMessage = source.readString()
            val invoice = source.readString()
            val livemode = source.readInt() != 0
            // Declared with nullable keys and values because readString returns String?. It is
            // narrowed to Map<String, String>? only when the Charge is built.
            var metadata: MutableMap<String?, String?>? = null
            if (source.readInt() != 0) {
                val metadataSize = source.readInt()
                // A LinkedHashMap sized to the stored count, so entries are kept in the order they
                // were written.
                metadata = LinkedHashMap(metadataSize)
                for (i in 0 until metadataSize) {
                    // The key is read before the value because Kotlin evaluates the index argument
                    // ahead of the assigned value. A repeated key would keep the later value.
                    metadata[source.readString()] = source.readString()
                }
            }
            val onBehalfOf = source.readString()
            val order = source.readString()
            val paid = source.readInt() != 0
            val paymentIntentId = source.readString()
            val paymentMethodId = source.readString()
            // Reads the presence flag written before the details. Zero means nothing further was
            // written for this value, so no nested read happens.
            val paymentMethodDetails = if (source.readInt() != 0) {
                PaymentMethodDetails.CREATOR.createFromParcel(source)
            } else {
                null
            }

            val receiptEmail = source.readString()
            val receiptNumber = source.readString()
            val receiptUrl = source.readString()
            val refunded = source.readInt() != 0
            val review = source.readString()
            val statementDescriptor = source.readString()
            val status = source.readString()
            val transfer = source.readString()
            val transferGroup = source.readString()

            // Named arguments bind each local to its property, so the constructor call does not
            // depend on the read order above.
            return Charge(
                id = id!!,
                amount = amount,
                amountRefunded = amountRefunded,
                application = application,
                applicationFee = applicationFee,
                applicationFeeAmount = applicationFeeAmount,
                balanceTransaction = balanceTransaction,
                captured = captured,
                created = created,
                currency = currency,
                customer = customer,
                description = description,
                dispute = dispute,
                failureCode = failureCode,
                failureMessage = failureMessage,
                invoice = invoice,
                livemode = livemode,
                // entries are taken as read, without null checks
                @Suppress("UNCHECKED_CAST")
                metadata = metadata as Map<String, String>?,
                onBehalfOf = onBehalfOf,
                order = order,
                paid = paid,
                paymentIntentId = paymentIntentId,
                paymentMethodId = paymentMethodId,
                paymentMethodDetails = paymentMethodDetails,
                receiptEmail = receiptEmail,
                receiptNumber = receiptNumber,
                receiptUrl = receiptUrl,
                refunded = refunded,
                review = review,
                statementDescriptor = statementDescriptor,
                status = status,
                transfer = transfer,
                transferGroup = transferGroup
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when it unmarshals a Charge array.
         */
        override fun newArray(size: Int): Array<Charge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Charge> = Creator()
    }
}
