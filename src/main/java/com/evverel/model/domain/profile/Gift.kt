/*
 * Carries one gift's raw fields, all nullable, and turns its type string into a GiftType.
 */
package com.evverel.model.domain.profile

import com.evverel.model.domain.user.User

data class Gift(val gid: String?, val type: String?, val from: String?, val to: String?,
                val toUser: User?, val fromUser: User?,
                val code: String?, val createdAt: Long?, val badgeUrl: String?) {
    /**
     * Matching is exact and case-sensitive, so null or any other string, such as "Public", yields
     * ANONYMOUS.
     */
    fun getGiftType(): GiftType {
        return when {
            type == "public" -> GiftType.PUBLIC
            type == "private" -> GiftType.PRIVATE
            else -> GiftType.ANONYMOUS
        }
    }

    enum class GiftType {
        PUBLIC, PRIVATE, ANONYMOUS
    }
}
