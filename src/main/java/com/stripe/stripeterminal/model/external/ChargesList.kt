/*
 * Lets an array of Charge objects travel in an Android Parcel, with equality and hashing based on
 * array contents. writeToParcel writes the count and then each charge, and Creator reads them back
 * in that order, so both must change together.
 */
package com.stripe.stripeterminal.model.external

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Contains a list of charges.
 */
@SuppressLint("ParcelCreator")
data class ChargesList(
    internal val data: Array<Charge>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChargesList

        // Arrays are compared by content rather than by reference
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells the reader how many charges to rebuild; an empty list writes only 0.
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<ChargesList> {
        override fun createFromParcel(`in`: Parcel): ChargesList {
            val count = `in`.readInt()
            // The initializer runs once per index, reading charges in written order.
            val charges = Array(count) { Charge.CREATOR.createFromParcel(`in`) as Charge }
            return ChargesList(charges)
        }

        override fun newArray(size: Int): Array<ChargesList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable lookup expects
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChargesList> = Creator()
    }
}
