package com.stripe.stripeterminal.api

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.stripe.stripeterminal.model.external.PaymentIntent
import kotlinx.android.parcel.Parcelize

/**
 * Details of an API error. Every field may be absent.
 */
@SuppressLint("ParcelCreator")
@Parcelize
internal data class InnerError(
    internal val charge: String?,
    internal val code: String?,
    @SerializedName("decline_code")
    internal val declineCode: String?,
    @SerializedName("doc_url")
    internal val docUrl: String?,
    internal val message: String?,
    internal val param: String?,
    @SerializedName("payment_intent")
    internal val paymentIntent: PaymentIntent?,
    internal val type: ApiErrorType?
) : Parcelable
