/*
 * Opens an answer chat through AnswerChatActivity.createChatIntent, from explicit ids or from an
 * inbox item. The secondary constructor takes the item's entity id as rootQId and the initiator's
 * uid as chatOwnerId. It also maps isChat to the existing-chat flag and sets the source tag to
 * "InboxItem". The entity id and user id are copied into mutable fields that nothing in this class
 * reassigns.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context

import com.evverel.features.answerchat.ui.AnswerChatActivity
import com.evverel.model.domain.inbox.InboxItem

class OpenChatAction(
    entityId: String,
    userId: String,
    private val isChatExists: Boolean,
    private val src: String
) : Action<Context> {
    private var rootQId: String = entityId
    private var chatOwnerId: String = userId

    constructor(inboxItem: InboxItem) : this(
        inboxItem.entityId,
        inboxItem.initiatedBy.uid,
        inboxItem.isChat,
        "InboxItem"
    )

    override fun execute(context: Context) {
        context.startActivity(
            AnswerChatActivity.createChatIntent(
                context,
                rootQId,
                chatOwnerId,
                isChatExists,
                src
            )
        )
    }

    companion object
}
