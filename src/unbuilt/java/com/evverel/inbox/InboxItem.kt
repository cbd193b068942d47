/*
 * Models one inbox notification with computed accessors over its raw fields. The type string is
 * mapped onto the Type enum, data supplies the gift type and badge URL, and the users list
 * supplies the initiator. Equality and hashing use only entityId, so two items with the same id
 * match in sets, maps and list lookups even if their other fields differ.
 */
package com.evverel.inbox

import com.evverel.util.datetime.TimeFormatter
import java.util.Locale

data class InboxItem(
        val entityId: String = "",
        val effectiveAt: Long = 0L,
        val userCount: Int = 0,
        val type: String = "motivator",
        val users: List<InboxNotificationUser> = ArrayList<InboxNotificationUser>(),
        val data: InboxNotificationData = InboxNotificationData(),
        val coins: Int = 0,
        var isNew: Boolean = false,
        var colorNew: Int = 0
) {
    enum class Type {
        ANSWER,
        MASS_ANSWER,
        LIKE,
        GIFT,
        QUESTION,
        REGISTRATION,
        MENTION,
        MOTIVATOR,
        FRIEND_JOIN,
        FRIEND_ANSWER,
        FRIEND_AVATAR,
        FRIEND_BACKGROUND,
        FRIEND_MOOD,
        FRIEND_JOINED_BY_INVITE,
        PHOTOPOLL,
        PHOTOPOLL_VOTE,
        PHOTOPOLL_MENTION,
        FOLLOWEE_PHOTOPOLL,
        SELF_BULLYING_NOTICE,
        SELF_BULLYING_WARNING,
        SELF_BULLYING_BAN,
        PIN_POST,
        SHOUTOUT_ANSWER,
        THREAD_QUESTION,
        THREAD_MENTION_ANSWER,
        THREAD_MENTION_QUESTION,
        THREAD_LIKE,
        THREAD_ANSWER,
        FRIEND_THREAD_ANSWER,
        PHONE_CONTACT_FOUND,
        THREAD_LIKE_ALL,
        ANSWER_REWARD
    }

    val giftType
        get() = data.giftType

    /**
     * Returns an all-default user when the list is empty, so reading index 0 never throws on an
     * item without users.
     */
    val initiatedBy: InboxNotificationUser get() = if (users.isEmpty()) InboxNotificationUser() else users[0]

    val prettyTime: String get() = TimeFormatter.format(effectiveAt)

    val badgeUrl get() = data.badgeUrl

    /**
     * Uppercases with the English locale, so "friend_join" becomes FRIEND_JOIN whatever the device
     * locale; a string naming no constant makes valueOf throw IllegalArgumentException.
     */
    val inboxItemType: Type get() = Type.valueOf(type.toUpperCase(Locale.ENGLISH))

    // Items are considered equal when they share the same entity id
    override fun equals(other: Any?): Boolean {
        // Only entityId is compared, and hashCode hashes only entityId to match.
        return other is InboxItem && other.entityId == entityId
    }

    override fun hashCode(): Int = entityId.hashCode()
}
