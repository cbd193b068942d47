/*
 * Pairs a poll option id with the voting user, listed as a header profile item.
 */
package com.evverel.photopolls

import com.evverel.profile.ProfileAdapterItemType
import com.evverel.profile.ProfileItem
import com.evverel.user.User

data class Vote(
    val photoPollOptionId: Int = 0,
    val user : User? = null
) : ProfileItem {

    override fun type(): ProfileAdapterItemType = ProfileAdapterItemType.HEADER

}
