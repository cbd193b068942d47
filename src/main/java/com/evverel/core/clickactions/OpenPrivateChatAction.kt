/*
 * Holds a chat id, a user id and a subscription-popup source given at construction. When executed,
 * it starts the private chat screen with the intent PrivateChatActivity builds from them.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.features.privatechat.ui.PrivateChatActivity

class OpenPrivateChatAction : Action<Context> {
    private var chatId: String
    private var uid: String
    private var srcSubscriptionPopup : String

    constructor(
        chatId: String,
        uid: String,
        srcSubscriptionPopup : String
    ) {
        this.chatId = chatId
        this.uid = uid
        this.srcSubscriptionPopup = srcSubscriptionPopup
    }

    override fun execute(context: Context) {
        context.startActivity(
            PrivateChatActivity.createChatIntent(
                context,
                chatId,
                uid,
                srcSubscriptionPopup
            )
        )
    }
}
