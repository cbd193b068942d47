/*
 * Handles each NotificationCreatedEvent from the Pushwoosh event bus after PushWooshPushManager
 * subscribes it. It parses the message's custom JSON with the injected Gson and maps the category
 * through PushWooshNotificationHelper, then stores event.messageId.
 */
package com.evverel.notification.pushwoosh

import com.evverel.notification.utils.PushNotificationManager
import com.evverel.notification.utils.PushNotificationType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pushwoosh.internal.event.EventListener
import com.pushwoosh.notification.handlers.message.user.NotificationCreatedEvent

/**
 * Registers the id of each created push notification with the notification id manager,
 * under the push notification type of its category.
 */
class NotificationCreateEventListener(
        private val pushNotificationManager: PushNotificationManager,
        private val gson: Gson) : EventListener<NotificationCreatedEvent> {

    override fun onReceive(event: NotificationCreatedEvent) {
        val message = event.message
        // Only a null customData is rejected here; anything else goes straight to parsing.
        if (message.customData == null) return

        val je = gson.fromJson(message.customData, JsonElement::class.java)
        val messageJson = je.asJsonObject
        // Both checks are needed because a present key holding JSON null would make asString fail.
        if (messageJson.has("category") && !messageJson.get("category").isJsonNull) {
            val categoryJson = messageJson.get("category")
            val category = PushWooshNotificationHelper.getPushNotificationType(categoryJson.asString)
            // When the helper maps the category to null, no id is recorded.
            category?.let {
                pushNotificationManager.getNotificationIdManager().addPushNotificationId(it, event.messageId)
            }
        }
    }
}
