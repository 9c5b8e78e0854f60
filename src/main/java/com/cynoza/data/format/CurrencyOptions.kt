/*
 * Currency display settings that Gson reads from JSON.
 */
package com.cynoza.data.format

import com.google.gson.annotations.SerializedName

data class CurrencyOptions(
    @SerializedName("decimal_places")
    val decimalPlaces: Int,
    @SerializedName("symbol")
    val symbol: String,
    @SerializedName("symbol_long")
    val longSymbol: String,
    @SerializedName("symbol_long_by_language")
    val longSymbolByLanguage: Map<String, String>
)
