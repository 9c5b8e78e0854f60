/*
 * Describes one check-in status parsed from JSON; pk and uri satisfy FHSerializable.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * sortIndex defaults to Long.MAX_VALUE, so no index supplied can exceed it.
 */
data class CheckInStatusResponse(
    override val pk: Long?,
    override val uri: String,
    val name: String? = null,
    val unicode: String? = null,
    val type: CheckInStatusType? = null,
    @SerializedName("is_hidden") val hidden: Boolean,
    @SerializedName("sortable_index") val sortIndex: Long = Long.MAX_VALUE
) : FHSerializable
