/*
 * Starts the intent built by PrivateChatActivity.createChatIntent from a chat id, a user id and a
 * subscription-popup source string.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context

import com.evverel.features.privatechat.ui.PrivateChatActivity

class OpenPrivateChatAction(
    private var chatId: String,
    private var uid: String,
    private var srcSubscriptionPopup: String
) : Action<Context> {

    override fun execute(context: Context) {
        context.startActivity(
            PrivateChatActivity.createChatIntent(context, chatId, uid, srcSubscriptionPopup)
        )
    }
}
