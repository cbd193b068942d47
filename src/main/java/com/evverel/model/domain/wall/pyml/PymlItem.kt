/*
 * Holds one recommended user for a list adapter, with helpers for the uid label, the verified flag
 * and the interests list.
 */
package com.evverel.model.domain.wall.pyml

import com.evverel.wall.pyml.PymlAdapterItem

data class PymlItem(
    val fullName: String?,
    val avatarThumbUrl: String?,
    val avatarUrl: String?,
    val active: Boolean,
    val verifiedAccount: Int = 0,
    val emoodjiId: Int = 0,
    val similarInterests: List<String>? = listOf(),
    val alsoLikes: List<String>? = listOf(),
    val uid: String,
    val lang: String?,
) : PymlAdapterItem {

    override fun type() = Companion.TYPE_USER_RECOMMENDATION

    companion object {
        private const val TYPE_USER_RECOMMENDATION = 1
    }

    fun uidWithPrefix() = "@$uid"

    fun isVerified() = verifiedAccount > 0

    /**
     * Falls back from similarInterests to alsoLikes and then to an empty list, so callers never
     * get null.
     */
    fun similarInterests() = similarInterests ?: alsoLikes ?: listOf()
}
