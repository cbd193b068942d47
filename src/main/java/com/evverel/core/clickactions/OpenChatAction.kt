/*
 * Opens the answer chat screen for a root question and a chat owner. These come either from
 * explicit ids or from an inbox item, and a source label is passed into the chat intent with them.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.features.answerchat.ui.AnswerChatActivity
import com.evverel.model.domain.inbox.InboxItem

class OpenChatAction(
    entityId: String,
    userId: String,
    private val isChatExists: Boolean,
    private val src: String
) : Action<Context> {
    private var rootQId: String
    private var chatOwnerId: String

    /**
     * For inbox items, this takes the entity id, the initiator's uid and whether the item is
     * already a chat, with SRC_INBOX as the source.
     */
    constructor(inboxItem: InboxItem) : this(
        inboxItem.entityId,
        inboxItem.getInitiatedBy().uid,
        inboxItem.isChat(),
        SRC_INBOX
    )

    override fun execute(context: Context) {
        context.startActivity(AnswerChatActivity.createChatIntent(context, rootQId, chatOwnerId, isChatExists, src))
    }

    companion object {
        const val SRC_INBOX = "InboxItem"
        const val SRC_WALL_CHAT_PREVIEW = "WallItemChatPreview"
        const val SRC_WALL_QUESTION = "WallItemQuestion"
    }

    /**
     * Copies the constructor ids into the fields that execute reads.
     */
    init {
        rootQId = entityId
        chatOwnerId = userId
    }
}
