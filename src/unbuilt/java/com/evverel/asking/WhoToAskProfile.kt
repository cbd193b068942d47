/*
 * Adapter item for one profile, with type id 0; fromUser copies a User's uid, full name, avatar
 * thumbnail and anonymous-question flag into it.
 */
package com.evverel.asking

import com.evverel.model.domain.user.User

data class WhoToAskProfile(val id: String, val fullName: String?, val avatarUrl: String?, val allowsAnonymous: Boolean) : WhoToAskAdapterItem {

    override fun typeId(): Int {
        return 0
    }

    companion object {

        fun fromUser(user: User): WhoToAskProfile {
            return WhoToAskProfile(user.uid, user.fullName, user.avatarThumbUrl, user.allowAnonymousQuestion)
        }
    }
}
