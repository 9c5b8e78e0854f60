/*
 * Time format choice parsed by Gson: SHORT is the 12-hour value, LONG the 24-hour value and
 * DEFAULT the company locale default.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class TimePatternFormat {
    @SerializedName("12_hour")
    SHORT,
    @SerializedName("24_hour")
    LONG,
    @SerializedName("company_locale_default")
    DEFAULT
}
