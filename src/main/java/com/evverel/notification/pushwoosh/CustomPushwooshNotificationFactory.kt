/*
 * Turns a Pushwoosh PushMessage into a system Notification. It maps the message into
 * PushNotificationData, builds it through the shared NotificationsFactory builder, and then layers
 * the push's own LED, sound, vibration and priority on top. The category drives the badge and
 * placeholder icons, and it is stored as a "push_type" extra so later handling can tell push types
 * apart.
 */
package com.evverel.notification.pushwoosh

import android.app.Notification
import androidx.core.app.NotificationCompat
import android.text.TextUtils
import com.evverel.notification.NotificationsFactory
import com.evverel.notification.PushNotificationData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pushwoosh.notification.PushMessage
import com.pushwoosh.notification.PushwooshNotificationFactory

class CustomPushwooshNotificationFactory : PushwooshNotificationFactory() {

    val gson: Gson = Gson()

    override fun onGenerateNotification(pushMessage: PushMessage): Notification {
        val pushNotificationData = convertFromPushMessage(pushMessage)
        val builder = NotificationsFactory
                .createBuilderFromPushNotificationData(applicationContext, pushNotificationData)
        // The priority sent with the push replaces whatever the shared builder set.
        builder.priority = pushMessage.priority
        val notification = builder.build()
        // The LED, sound, vibration and cancel helpers act on the built Notification object, so
        // they must run after build().
        addLED(notification, pushMessage.led, pushMessage.ledOnMS, pushMessage.ledOffMS)
        addSound(notification, pushMessage.sound)
        addVibration(notification, pushMessage.vibration)
        addCancel(notification)
        // The category is mapped to a push type and stored as a string extra; a push without a
        // category yields the type for "not_defined".
        notification.extras.putString("push_type", PushWooshNotificationHelper.getPushNotificationType(pushNotificationData.category).toString())
        return notification
    }

    /*
    A message of "-" stands for an empty message and is changed to null here.
    */
    private fun convertFromPushMessage(pushMessage: PushMessage): PushNotificationData {
        val message = pushMessage.message.takeIf { EMPTY_MESSAGE != it }
        // This default is kept when customData is empty or has no non-null category, so the badge
        // and placeholder lookups always receive a string.
        var category = "not_defined"
        if (!TextUtils.isEmpty(pushMessage.customData)) {
            val je = gson.fromJson(pushMessage.customData, JsonElement::class.java)
            // Malformed JSON, or a top-level value that is not an object, throws here rather than
            // falling back to the default.
            je.asJsonObject.get(KEY_CATEGORY)?.takeIf { !it.isJsonNull }?.let { category = it.asString }
        }
        val title = pushMessage.header
        val badge = PushWooshNotificationHelper.getBadge(category)
        val placeholder = PushWooshNotificationHelper.getPlaceholder(category)
        val largeIcon = pushMessage.bigPictureUrl
        return PushNotificationData(title, message, badge, placeholder, largeIcon, category)
    }

    companion object {

        const val EMPTY_MESSAGE = "-"
        const val KEY_CATEGORY = "category"
    }
}
