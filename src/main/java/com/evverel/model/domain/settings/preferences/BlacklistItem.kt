/*
 * Holds one blacklist entry with display data and a blocked flag that starts true and is the only
 * mutable field.
 */
package com.evverel.model.domain.settings.preferences

import android.text.TextUtils

data class BlacklistItem(
		val uid: String? = "",
		val bid: String = "",
		val fullName: String? = "",
		val questionText: String? = "",
		val avatarUrl: String? = "",
		val avatarThumbUrl: String? = "",
		val active: Boolean = false,
		val anonymous: Boolean = false,
		var blocked: Boolean = true) {
	fun getUidWithPrefix(): String {
		return "@$uid"
	}

	/**
	 * Uses bid when it is non-empty; otherwise sends uid, which may itself be null or empty.
	 */
	val itemDeleteRequestParams: android.util.Pair<String, String>
		get() = if (!TextUtils.isEmpty(bid)) {
			android.util.Pair("bid", bid)
		} else {
			android.util.Pair("uid", uid)
		}

	val isBlocked: Boolean
		get() = blocked

	val isAnonymous: Boolean
		get() = anonymous
}
