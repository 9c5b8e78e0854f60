/*
 * Gson maps the logged-in user, reading the server "pk" as a String id and taking the picture URL
 * from either of two keys.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class LoginResponse (
    @SerializedName("pk")
    val id: String,
    val name: String,
    val username: String,
    val language: String,
    @SerializedName(value = "image_email_cdn_url", alternate = ["image_cdn_url"])
    val profilePictureURL: String? = null,
    private val group: Group?
){
    /**
     * False when the group, its permission map or that permission key is absent.
     */
    val canUseCheckIn: Boolean
        get() = group?.groupPermissions?.get("can_edit_customer_checkin_status") ?: false
}
