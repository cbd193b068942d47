/*
 * Turns an inbox thread payload into list items for display. Each question in the extra block is
 * paired with the user whose uid matches its author and rebuilt as a WallQuestion inside a
 * ThreadChattingInboxItem. The list is rebuilt on every read of the property, in question order.
 */
package com.evverel.network.response.thread

import android.text.TextUtils
import com.evverel.features.thread.ThreadChattingInboxItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.thread.InboxExtraItem
import com.evverel.model.domain.wall.WallQuestion

data class InboxThreadResponse(
    val threadId: String = "",
    val questionsCount: Int?,
    val extra: InboxExtraItem = InboxExtraItem()
) {

    val threadChatInboxItems: List<ThreadItemInterface>
        get() {
            val itemList = ArrayList<ThreadItemInterface>()
            if (extra.questions.isNotEmpty()) {
                extra.questions.forEach {
                    // The user stays null when no entry in extra.users matches the author; if uids
                    // repeat, the first match wins.
                    val user = extra.users.firstOrNull { eachUser -> eachUser.uid == it.author }
                    // TextUtils.isEmpty is true for null as well as empty text, so the author
                    // assertion is reached only with a non-empty value and never throws.
                    itemList.add(
                        ThreadChattingInboxItem(
                            user,
                            WallQuestion(
                                qid = it.qid,
                                type = it.type,
                                body = it.body,
                                author = if (TextUtils.isEmpty(it.author)) "" else it.author!!,
                                authorName = if (TextUtils.isEmpty(it.authorName)) "" else it.authorName,
                                avatarThumbUrl = if (TextUtils.isEmpty(it.avatarThumbUrl)) "" else it.avatarThumbUrl,
                                createdAt = it.createdAt,
                                ts = it.ts
                            )
                        )
                    )
                }
            }
            return itemList
        }
}
