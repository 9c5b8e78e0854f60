/*
 * Multiscan action choices; Gson reads and writes each constant as its lowercase snake_case
 * string.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class MultiScanningChoice {
    @SerializedName("increase")
    INCREASE,
    @SerializedName("decrease")
    DECREASE,
    @SerializedName("dry_run")
    DRY_RUN
}
