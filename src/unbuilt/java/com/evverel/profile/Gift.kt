/*
 * Holds one gift record; every field is nullable with no default, so callers must pass all nine,
 * even if only as null.
 */
package com.evverel.profile

import com.evverel.user.User

data class Gift(
        val gid: String?,
        val type: String?,
        val from: String?,
        val to: String?,
        val toUser: User?,
        val fromUser: User?,
        val code: String?,
        val createdAt: Long?,
        val badgeUrl: String?
)
