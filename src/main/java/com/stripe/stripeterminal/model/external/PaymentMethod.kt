/*
 * PaymentMethod holds a payment account's details, with Gson mapping the JSON keys "object" and
 * "card" onto objectType and cardDetails. It flattens itself into an Android Parcel by hand, and
 * CREATOR rebuilds it. createFromParcel must read fields in exactly the order writeToParcel writes
 * them. Each nullable nested value is preceded by an int flag, 1 for present and 0 for null.
 */
package com.stripe.stripeterminal.model.external

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A PaymentMethod represents the details of a payment account.
 *
 * @property id ID of the payment method
 * @property cardDetails Details of the card payment method.
 */
@SuppressLint("ParcelCreator")
data class PaymentMethod(
    val id: String,
    @SerializedName("object")
    private val objectType: String? = null,
    @SerializedName("card")
    val cardDetails: CardDetails? = null,
    private val created: Long = 0L,
    val customer: String? = null,
    val livemode: Boolean = false,
    val metadata: Map<String, String>? = HashMap(),
    private val type: String? = null
) : Parcelable {
    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(objectType)
        // The flag tells the reader whether a CardDetails body follows; CardDetails must read back
        // its own fields in the order it writes them.
        if (cardDetails != null) {
            dest.writeInt(1)
            cardDetails.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(created)
        dest.writeString(customer)
        // Stored as an int; any nonzero value reads back as true.
        dest.writeInt(if (livemode) 1 else 0)
        // Layout is flag, size, then alternating key and value. For example, {"a":"b"} writes 1,
        // 1, "a", "b", while null writes only 0. An empty map writes 1, 0 and comes back empty,
        // not null.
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
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(source: Parcel): PaymentMethod {
            // The !! throws if a null string sits where id is expected.
            val id = source.readString()!!
            val objectType = source.readString()
            val cardDetails = if (source.readInt() != 0) {
                CardDetails.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val created = source.readLong()
            val customer = source.readString()
            val livemode = source.readInt() != 0
            // LinkedHashMap keeps the entries in the order they were written.
            var metadata: LinkedHashMap<String, String>? = null
            if (source.readInt() != 0) {
                val size = source.readInt()
                metadata = LinkedHashMap(size)
                repeat(size) {
                    val key = source.readString()!!
                    val value = source.readString()!!
                    metadata.put(key, value)
                }
            }
            val type = source.readString()
            return PaymentMethod(
                id,
                objectType,
                cardDetails,
                created,
                customer,
                livemode,
                metadata,
                type
            )
        }

        /**
         * Lets Android allocate typed PaymentMethod arrays, filled with nulls.
         */
        override fun newArray(size: Int): Array<PaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
