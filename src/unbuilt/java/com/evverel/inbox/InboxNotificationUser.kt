/*
 * Describes a user in an inbox notification, keeping most fields private and exposing the id,
 * avatar URL and name through getters; the left-to-right mark keeps the name's direction inside
 * right-to-left text.
 */
package com.evverel.inbox

data class InboxNotificationUser(val uid: String = "",
                                 private val fullName: String = "",
                                 private val lang: String = "",
                                 private val avatarUrl: String = "",
                                 private val avatarThumbUrl: String = "",
                                 private val active: Boolean = false,
                                 val verifiedAccount: Int = 0
) {
    val userId: String
        get() = uid

    val avatar: String
        get() = avatarUrl

    // Prefixed with a left-to-right mark
    val ltrFullName: String
        get() = "\u200e" + fullName
}
