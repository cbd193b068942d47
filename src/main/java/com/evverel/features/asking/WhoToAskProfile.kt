/*
 * Parcelable audience profile used as adapter row type 0; fromUser copies a user's id, full name,
 * avatar thumbnail URL and anonymous-question setting into it, in constructor order.
 */
package com.evverel.features.asking

import android.os.Parcelable
import com.evverel.model.domain.user.User
import kotlinx.parcelize.Parcelize

@Parcelize
data class WhoToAskProfile(
        val id: String,
        val fullName: String?,
        val avatarUrl: String?,
        val allowsAnonymous: Boolean
) : WhoToAskAdapterItem, Parcelable {

    override fun typeId(): Int {
        return 0
    }

    companion object {
        fun fromUser(user:User): WhoToAskProfile {
            return WhoToAskProfile(
                user.uid,
                user.fullName,
                user.avatarThumbUrl,
                user.allowAnonymousQuestion
            )
        }
    }
}
