/*
 * Presents an owner's chat messages, tied to a root question id, as an item for both the wall and
 * a profile. Thread, like, promotion and Instagram checks all answer false.
 */
package com.evverel.model.domain.wall

import com.evverel.features.profile.ProfileAdapterItemType
import com.evverel.features.profile.ProfileItem
import com.evverel.features.wall.WallCardItem
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User

class WallAnswerChat(
    val rootQuestionId: String,
    val owner: User,
    val messages: List<ChatMessage>,
    val chatItemsRemainingCount: Int,
    val updatedAt: Long
) : WallCardItem, ProfileItem {
    /**
     * Joins every message id in list order and hashes the result, so ids "a" and "b" give the hash
     * of "ab"; chats with no messages all share one id.
     */
    override fun getItemId(): String {
        return messages.fold("", { acc, msg -> acc + msg.id }).hashCode().toString()
    }

    override fun getAnswerUserId(): String = owner.uid

    override fun type() = ProfileAdapterItemType.ANSWER_CHAT

    override fun getAnswerThread(): AnswerThread? = null

    override fun isInThread(threadId: String?) = false

    override fun isInstagramPost() = false

    override fun isPromoted() = false

    override fun isLikedByCurrentUser(): Boolean = false

    override fun isLikedByFriend() = false

    override fun isChatRoot(chatId: String): Boolean = rootQuestionId == chatId
}
