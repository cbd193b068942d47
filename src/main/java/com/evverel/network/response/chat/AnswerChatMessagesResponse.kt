/*
 * Response data for a chat thread under a wall question, turned into the item list a thread screen
 * shows. The chatItems getter wraps each message through chatMessageItems and, only when hasOlder
 * is false, adds the root question last, with a stub author built from the question's own fields.
 * Both getters build a new list on every read, so callers should keep the result rather than read
 * it repeatedly.
 */
package com.evverel.network.response.chat

import android.text.TextUtils
import com.evverel.features.answerchat.ui.ChatListItem
import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.CoinsPerOne
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.Wallet
import com.evverel.model.domain.wall.WallQuestion

data class AnswerChatMessagesResponse(
    val root: WallQuestion,
    val messages: List<ChatMessage>?,
    val owner: User?,
    val backgroundImageUrl: String?,
    val hasOlder: Boolean
) {
    /**
     * Messages keep their response order. The root item is added only when no older page remains,
     * so it appears once, after the last message of the final page.
     */
    val chatItems: List<ThreadItemInterface>
        get() {
            val items = ArrayList<ThreadItemInterface>()

            items.addAll(chatMessageItems)

            if (!hasOlder) {
                var questioner: User? = null
                // A null or empty author leaves questioner null, and the root item is still added
                // without a user.
                if (!TextUtils.isEmpty(root.author)) {
                    // Only the id, avatar thumbnail and display name come from the question. Every
                    // other field is filled with empty, zero, false or empty-collection defaults,
                    // plus the level string "regular".
                    questioner = User(
                        root.author!!,
                        "",
                        "",
                        null,
                        root.avatarThumbUrl,
                        "",
                        "",
                        "",
                        "",
                        "",
                        root.authorName,
                        null,
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0L,
                        "regular",
                        null,
                        false,
                        0,
                        0L,
                        0,
                        0,
                        null,
                        null,
                        Wallet(),
                        CoinsPerOne(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        false,
                        false
                    )
                }
                items.add(ThreadChattingItem(questioner, root))
            }

            return items
        }

    /**
     * A null messages list gives an empty list, not null. For example, three messages give three
     * ChatListItem entries in the same order.
     */
    val chatMessageItems: List<ThreadItemInterface>
        get() {
            val messageItems = ArrayList<ThreadItemInterface>()

            messages?.forEach {
                messageItems.add(ChatListItem(it))
            }

            return messageItems
        }

}
