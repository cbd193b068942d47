/*
 * Describes one blacklist entry and builds the name/value pair used to request its removal.
 */
package com.evverel.settings.preferences

import android.text.TextUtils
import android.util.Pair

data class BlacklistItem(
    val uid: String = "",
    val bid: String = "",
    val fullName: String = "",
    val questionText: String = "",
    val avatarUrl: String = "",
    val avatarThumbUrl: String = "",
    val active: Boolean = false,
    val anonymous: Boolean = false,
    var blocked: Boolean = true
) {
    /**
     * blocked defaults to true and is the only var, so it can be changed after construction.
     */
    fun isBlocked() = blocked
    fun isAnonymous() = anonymous
    fun getUidWithPrefix() = "@$uid"
    // Prefer the block id when present, otherwise fall back to the user id
    fun getItemDeleteRequestParams(): Pair<String, String> {
        // Example: bid "b1" gives ("bid", "b1"), while an empty bid with uid "u7" gives ("uid",
        // "u7").
        return if (!TextUtils.isEmpty(bid))
            Pair("bid", bid)
        else Pair("uid", uid)
    }
}
