/*
 * Maps the group_permissions JSON object to permission names and booleans, and the whole map may
 * be null.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("group_permissions") val groupPermissions: Map<String, Boolean>?
) {

    companion object {
        /**
         * Permission key name kept as a compile-time constant.
         */
        const val CAN_USE_CHECK_IN = "can_edit_customer_checkin_status"
    }
}
