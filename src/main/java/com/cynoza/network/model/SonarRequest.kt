/*
 * Gson request body pairing a socket ID with a channel name.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class SonarRequest(
    @SerializedName("socket_id")
    val socketID: String,
    @SerializedName("channel_name")
    val channel: String
)
