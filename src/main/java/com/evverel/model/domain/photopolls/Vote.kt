/*
 * Pairs a photo poll option id with a user; as a profile item it always reports the header type.
 */
package com.evverel.model.domain.photopolls

import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.model.domain.user.User

data class Vote(
        val photoPollOptionId:Int,
        val user: User
) : ProfileItem {

    override fun type(): ProfileAdapterItemType {
        return ProfileAdapterItemType.HEADER
    }
}
