/*
 * Gson model that pairs a record's uri and nullable pk with the company read from the JSON key
 * affiliate_company.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class AffiliationResponse(
    override val uri: String,
    override val pk: Long?,
    @SerializedName("affiliate_company")
    val affiliate: BookingSearchCompany?
) : FHSerializable
