/*
 * Holds one inbox notification and derives display values from it: the first user as initiator, a
 * formatted time, and the badge and gift type from the nested data. Its type string is mapped onto
 * the Type enum by uppercasing it, and it counts as chat if that type or a data flag says so.
 * Equality and hashing depend on entityId alone. The inbox id comes from the data's qid, and the
 * timestamp comes from effectiveAt.
 */
package com.evverel.model.domain.inbox

import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.util.datetime.TimeFormatter
import java.util.Locale

data class InboxItem(val entityId: String = "",
                     val effectiveAt: Long = 0L,
                     val userCount: Int = 0,
                     val type: String = "motivator",
                     val users: List<InboxNotificationUser> = ArrayList(),
                     val data: InboxNotificationData = InboxNotificationData(),
                     val coins: Int = 0,
                     var isNew : Boolean = false,
                     var colorNew : Int = 0,
                     var read : Boolean = false) : InboxCommonItem {

    enum class Type {
        ANSWER, MASS_ANSWER, LIKE, GIFT, QUESTION, REGISTRATION, MENTION, FRIEND_JOIN, FRIEND_ANSWER,
        FRIEND_AVATAR, FRIEND_BACKGROUND, FRIEND_MOOD, FRIEND_JOINED_BY_INVITE, PHOTOPOLL, PHOTOPOLL_VOTE,
        PHOTOPOLL_MENTION, FOLLOWEE_PHOTOPOLL, SELF_BULLYING_NOTICE, SELF_BULLYING_WARNING, SELF_BULLYING_BAN,
        PIN_POST, SHOUTOUT_ANSWER, THREAD_QUESTION, THREAD_MENTION_ANSWER, THREAD_MENTION_QUESTION, THREAD_LIKE,
        THREAD_ANSWER, FRIEND_THREAD_ANSWER, ANSWER_REWARD, UNLOCKED_SECRET_ANSWER, SECRET_MENTION,
        CHAT_MESSAGE, PRIVATE_CHAT_MESSAGE
    }

    /**
     * Falls back to a default user when the list is empty, so callers never index into an empty
     * list.
     */
    fun getInitiatedBy(): InboxNotificationUser {
        return if (users.isEmpty()) {
            InboxNotificationUser()
        } else users[0]

    }

    fun getPrettyTime() = TimeFormatter.format(effectiveAt)

    fun getBadgeUrl() = data.badgeUrl

    fun getGiftType(): InboxNotificationData.GiftType = data.getGiftType()

    /**
     * The English locale keeps the case mapping stable, so "friend_mood" becomes FRIEND_MOOD.
     * valueOf throws for any name not in Type.
     */
    fun getInboxItemType(): Type = Type.valueOf(type.uppercase(Locale.ENGLISH))

    fun isChat(): Boolean = getInboxItemType() == Type.CHAT_MESSAGE || data.chat

    override val createAtTimestamp: Long
        get() = effectiveAt

    override val id: String
        get() = data.qid

    override fun equals(other: Any?): Boolean {
        return other is InboxItem && other.entityId == entityId
    }

    // Hashes entityId only, as equals compares, so equal items hash alike
    override fun hashCode(): Int {
        return entityId.hashCode()
    }
}
