/*
 * One message read from JSON; the annotations bind created_at and is_new, and each field keeps its
 * default when its key is absent.
 */
package com.evverel.network.response.vip

import com.google.gson.annotations.SerializedName

data class VipDirectMessage(
		@SerializedName("created_at")
		val createdAt: Long = 0,
		@SerializedName("is_new")
		var isNew: Boolean = false,
		val body: String = ""
)
