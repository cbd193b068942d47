package com.evverel.features.answerchat.ui

import android.text.TextUtils
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User

class ChatListItem(private val chatMessage: ChatMessage) : ThreadItemInterface {
    override fun getQuestionUser(): User? {
        // The result is null when uid is null or empty. A new User is built on each call, so
        // comparisons of questionUser go through User's equals.
        return if (!TextUtils.isEmpty(chatMessage.uid)) User(
                uid = chatMessage.uid!!,
                avatarUrl = chatMessage.avatarUrl,
                fullName = chatMessage.fullName) else null
    }

    override fun getQuestionItem(): ChatMessage {
        return chatMessage
    }

    override fun getQid(): String {
        return chatMessage.id
    }

    override fun getViewType(): ThreadItemViewType {
        // isOwn picks the own or other message layout and holder.
        return if (chatMessage.isOwn) {
            ThreadItemViewType.CHAT_OWN_MESSAGE
        } else {
            ThreadItemViewType.CHAT_OTHER_MESSAGE
        }
    }

    override fun getPrettyTime(): String {
        return chatMessage.getPrettyTime()
    }
}
