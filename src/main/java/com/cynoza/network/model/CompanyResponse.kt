package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * A data class representing a company item in serializable form
 * @param name the name of the company
 * @param features features available for the company
 */

data class CompanyResponse(
    val name: String,
    val shortname: String,
    val features: CompanyFeatures?,
    val language: String,
    @SerializedName(value="processor_currency", alternate = ["processorCurrency"])
    val processorCurrency: String,
    @SerializedName(value="processor_country", alternate = ["processorCountry"])
    val processorCountry: String,
    @SerializedName(value="is_affiliate", alternate=["isAffiliate"])
    val isAffiliate: Boolean,
    @SerializedName(value="is_charter", alternate=["isCharter"])
    val isCharter: Boolean,
    @SerializedName(value="time_format_type", alternate=["timeFormatType"])
    val timeFormat: TimePatternFormat?,
    @SerializedName(value="image_email_cdn_url", alternate=["image_cdn_url","imageCdnUrl","imageEmailCdnUrl"])
    val imageURL: String
)
