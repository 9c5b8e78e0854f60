/*
 * Direction of a multiscan count change, parsed from "increased", "decreased" or "same".
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class MultiscanStatus {
    @SerializedName("increased")
    INCREASED,
    @SerializedName("decreased")
    DECREASED,
    @SerializedName("same")
    SAME
}
