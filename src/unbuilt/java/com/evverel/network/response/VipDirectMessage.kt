/*
 * Models one direct message; Gson reads created_at and is_new into camelCase properties.
 */
package com.evverel.network.response

import com.google.gson.annotations.SerializedName

data class VipDirectMessage(
    @SerializedName("created_at") val createdAt: Long = 0,
    @SerializedName("is_new") var isNew: Boolean = false,
    val body: String = ""
)
