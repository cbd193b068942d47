/*
 * Opens the thread chat screen. The thread id, owner id, title and a flag saying whether to open
 * the question composer travel as intent extras. It is built either from an inbox item, which
 * never asks for the composer, or from explicit values.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.evverel.features.thread.chatting.ThreadChattingActivity
import com.evverel.model.domain.inbox.InboxItem
import com.safedk.android.utils.Logger

class OpenThreadChattingAction : Action<Context> {
    private var threadOwnerId: String
    private var threadTitle: String
    private var entityId: String
    private var openQuestionComposer: Boolean

    constructor(inboxItem: InboxItem) {
        // TextUtils.isEmpty treats null and "" alike, so a blank data.threadId falls back to the
        // item's own entityId; for example, threadId "" with entityId "e1" gives "e1".
        this.entityId = if (!TextUtils.isEmpty(inboxItem.data.threadId)) inboxItem.data.threadId!! else inboxItem.entityId
        this.threadOwnerId = inboxItem.getInitiatedBy().uid
        // Items of type THREAD_ANSWER, matched ignoring case, take their title from
        // data.threadName, which must be non-null here; all other types use data.text.
        this.threadTitle = if (inboxItem.type.equals("THREAD_ANSWER", ignoreCase = true)) inboxItem.data.threadName!! else inboxItem.data.text
        openQuestionComposer = false
    }

    /**
     * Java callers also get an overload without the last argument, which then defaults to false.
     */
    @JvmOverloads
    constructor(entityId: String, threadTitle: String, userId: String, openQuestionComposer: Boolean = false) {
        this.entityId = entityId
        this.threadOwnerId = userId
        this.threadTitle = threadTitle
        this.openQuestionComposer = openQuestionComposer
    }

    override fun execute(context: Context) {
        val intent = Intent(context, ThreadChattingActivity::class.java)
        intent.putExtra("chatting_thread_id", entityId)
        intent.putExtra("chatting_thread_owner_id", threadOwnerId)
        intent.putExtra("chatting_thread_title", threadTitle)
        intent.putExtra("open_question_composer", openQuestionComposer)
        safedk_Context_startActivity(context, intent)
    }

    companion object {
        @JvmStatic
        fun safedk_Context_startActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is logged and dropped without starting anything.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
