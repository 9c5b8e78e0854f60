/*
 * MultiscanData holds a customer's scan count, optional scan limit and restriction types, copied
 * field by field from a MultiscanDataResponse.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.MultiscanDataResponse
import com.cynoza.network.model.MultiscanRestrictAmountType
import com.cynoza.network.model.MultiscanRestrictDurationType

data class MultiscanData(
    val scanAmount: Int = 0,
    val maxScanAmount: Int? = null,
    val restrictionAmountType: MultiscanRestrictAmountType?,
    val restrictionDurationType: MultiscanRestrictDurationType?
) {
    companion object {
        /**
         * A null response gives null rather than a default instance, so callers such as Customer
         * keep multiscanData null.
         */
        fun fromResponse(data: MultiscanDataResponse?): MultiscanData? = data?.let {
            MultiscanData(
                scanAmount = it.scanAmount,
                maxScanAmount = it.maxScanAmount,
                restrictionAmountType = it.restrictAmountType,
                restrictionDurationType = it.restrictDurationType
            )
        }
    }
}
