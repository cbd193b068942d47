/*
 * Turns an inbox thread payload into list items for the thread chat screen.
 * getThreadChatInboxItems walks the questions in extra, pairs each one with its author found in
 * extra.users, and wraps both in a ThreadChattingInboxItem. The output keeps the order of
 * extra.questions.
 */
package com.evverel.network.response

import android.text.TextUtils
import com.evverel.model.domain.thread.InboxExtraItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.thread.ThreadChattingInboxItem
import com.evverel.thread.ThreadItemInterface

data class InboxThreadResponse(
    val threadId: String = "",
    val questionsCount: Int?,
    val extra: InboxExtraItem = InboxExtraItem()
) {
    fun getThreadChatInboxItems(): List<ThreadItemInterface> {
        val result = ArrayList<ThreadItemInterface>()

        if (extra.questions.isNotEmpty()) {
            for (question in extra.questions) {
                val authorId = question.author
                // The author is matched by uid against the question's author id. It stays null
                // when no user in extra.users has that id, and the item is still added.
                val authorUser = extra.users.find { user: User -> user.uid == authorId }
                // A null or empty author id, name or avatar URL becomes "", so the WallQuestion
                // always gets non-null text for each of them.
                val authorUserId = if (TextUtils.isEmpty(question.author)) "" else question.author
                val authorUserName =
                    if (TextUtils.isEmpty(question.authorName)) "" else question.authorName
                val userAvatarPhotoUrl =
                    if (TextUtils.isEmpty(question.avatarThumbUrl)) "" else question.avatarThumbUrl
                val wallQuestion = WallQuestion(
                    question.qid,
                    question.type,
                    question.body,
                    authorUserId!!,
                    authorUserName,
                    false,
                    userAvatarPhotoUrl,
                    question.createdAt,
                    0,
                    question.ts
                )
                result.add(
                    ThreadChattingInboxItem(
                        authorUser,
                        wallQuestion
                    )
                )
            }
        }
        return result
    }
}
