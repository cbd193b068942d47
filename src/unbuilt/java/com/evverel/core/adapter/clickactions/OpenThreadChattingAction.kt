/*
 * Opens ThreadChattingActivity with a thread id, owner id and title, plus a flag that asks it to
 * show the question composer. The values come either from direct arguments or from an inbox item.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.evverel.model.domain.inbox.InboxItem
import com.evverel.thread.chatting.ThreadChattingActivity

class OpenThreadChattingAction @JvmOverloads constructor(
    private var entityId: String,
    private var threadTitle: String,
    userId: String,
    private var openQuestionComposer: Boolean = false
) : Action<Context> {

    private var threadOwnerId: String = userId

    /**
     * A non-empty threadId wins over entityId. For THREAD_ANSWER items, matched by name ignoring
     * case, the title is threadName, which must be non-null or !! throws. Any other item uses
     * data.text.
     */
    constructor(inboxItem: InboxItem) : this(
        if (!TextUtils.isEmpty(inboxItem.data.threadId)) inboxItem.data.threadId!! else inboxItem.entityId,
        if (inboxItem.type.equals(InboxItem.Type.THREAD_ANSWER.name, ignoreCase = true)) inboxItem.data.threadName!! else inboxItem.data.text,
        inboxItem.initiatedBy.uid
    )

    override fun execute(context: Context) {
        val intent = Intent(context, ThreadChattingActivity::class.java)
        intent.putExtra("chatting_thread_id", entityId)
        intent.putExtra("chatting_thread_owner_id", threadOwnerId)
        intent.putExtra("chatting_thread_title", threadTitle)
        intent.putExtra("open_question_composer", openQuestionComposer)
        context.startActivity(intent)
    }
}
