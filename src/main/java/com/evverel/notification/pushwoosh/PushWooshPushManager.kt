/*
 * Wraps the Pushwoosh SDK for FCM delivery on top of DefaultPushManager. Construction enables
 * multi-notification mode, names the notification channel, and subscribes a
 * NotificationCreateEventListener so that created notification ids reach the
 * PushNotificationManager. FCM payloads and tokens are forwarded to PushwooshFcmHelper. Subscribe
 * and unsubscribe each run the base behaviour first and then register or unregister with
 * Pushwoosh.
 */
package com.evverel.notification.pushwoosh

import android.content.Context
import android.text.TextUtils
import com.evverel.notification.utils.DefaultPushManager
import com.evverel.notification.utils.PushNotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.pushwoosh.Pushwoosh
import com.pushwoosh.PushwooshFcmHelper
import com.pushwoosh.inapp.PushwooshInApp
import com.pushwoosh.internal.event.EventBus
import com.pushwoosh.notification.PushwooshNotificationSettings
import com.pushwoosh.notification.handlers.message.user.NotificationCreatedEvent

class PushWooshPushManager(
        context: Context,
        private val pushWoosh: Pushwoosh,
        private val pushwooshInApp: PushwooshInApp,
        pushNotificationManager: PushNotificationManager,
        private val gson: Gson) : DefaultPushManager(context) {

    /**
     * These settings and the event subscription run once per constructed instance.
     */
    init {
        PushwooshNotificationSettings.setMultiNotificationMode(true)
        PushwooshNotificationSettings.setNotificationChannelName("evverel")
        EventBus.subscribe(NotificationCreatedEvent::class.java, NotificationCreateEventListener(pushNotificationManager, gson))
    }

    fun handlePushPayload(message: RemoteMessage) = PushwooshFcmHelper.onMessageReceived(message)

    fun subscribeForNotifications(token: String?) {
        // The base subscription runs on every call, even when the token turns out to be unchanged.
        super.subscribeForNotifications()

        // A token equal to the stored pushToken becomes null and is skipped; for example, passing
        // "abc" while pushToken is "abc" does nothing more. A null token is never forwarded.
        val freshToken = token.takeIf { !TextUtils.equals(token, pushWoosh.pushToken) }
        if (freshToken != null) {
            PushwooshFcmHelper.onTokenRefresh(freshToken)
            pushWoosh.registerForPushNotifications()
        }
    }

    override fun unsubscribeFromNotifications() {
        // Base unsubscription runs first, then Pushwoosh unregisters the device.
        super.unsubscribeFromNotifications()
        pushWoosh.unregisterForPushNotifications()
    }

    fun setCrmUserId(userId: String) = pushwooshInApp.setUserId(userId)
}
