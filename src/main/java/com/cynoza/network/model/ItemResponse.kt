/*
 * Gson-mapped item record: the JSON "color" and "short_name" keys fill colorId and sku, while pk
 * and uri meet the FHSerializable contract.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class ItemResponse(
    override val pk: Long?,
    override val uri: String,
    val name: String?,
    @SerializedName("color")
    val colorId: Int,
    @SerializedName("short_name")
    val sku: String?
): FHSerializable {
    companion object {
        /**
         * Thirteen entries, so index lookups accept only 0 to 12.
         */
        val COLORS = arrayOf(
            "#000000",
            "#EF8625",
            "#ADA91F",
            "#6DAD1F",
            "#28AD1F",
            "#1FAD5A",
            "#1FAD9F",
            "#25A1EF",
            "#2540EF",
            "#6B25EF",
            "#CD25EF",
            "#EF25AF",
            "#EF2525"
        )
    }
}
