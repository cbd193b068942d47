/*
 * Holds a user shown in an inbox notification, with defaults so every field may be absent, and
 * maps userStatus and userBadge onto the UserStatusHolder members so UserManager can read this
 * object for its VIP and regular checks.
 */
package com.evverel.model.domain.inbox

import com.evverel.core.user.UserManager
import com.evverel.model.domain.user.UserStatusHolder

data class InboxNotificationUser(
    val uid: String = "",
    val fullName: String = "",
    val avatarUrl: String? = "",
    val avatarThumbUrl: String? = "",
    val active: Boolean = false,
    val verifiedAccount: Int = 0,
    val userStatus: String = "regular",
    val userBadge: String? = null
) : UserStatusHolder {
    val userId: String get() = uid
    val avatar: String? get() = avatarUrl
    /**
     * Prefixes the Unicode left-to-right mark so the name keeps left-to-right order inside
     * right-to-left text.
     */
    val ltrFullName: String get() = "\u200E$fullName"
    override val status: String get() = userStatus
    override val vipBadge: String? get() = userBadge
    val isVipPlus: Boolean get() = UserManager.isVipPlus(this)
    val isVipSale: Boolean get() = UserManager.isVipSale(this)
    val isRegular: Boolean get() = UserManager.isRegular(this)
}
