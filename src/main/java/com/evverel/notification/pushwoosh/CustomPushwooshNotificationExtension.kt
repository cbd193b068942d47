/*
 * Reports push activity to statistics. When a push arrives or is opened, the category is read from
 * its custom JSON data, and only if one is found is a PUSH_ACTIVITY event logged, tagged
 * "received" or "clicked". Both handlers still call the Pushwoosh base class, and
 * onMessageReceived returns the base result unchanged.
 */
package com.evverel.notification.pushwoosh

import android.text.TextUtils
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pushwoosh.notification.NotificationServiceExtension
import com.pushwoosh.notification.PushMessage

class CustomPushwooshNotificationExtension : NotificationServiceExtension() {

    val gson: Gson = Gson()

    override fun onMessageReceived(message: PushMessage?): Boolean {
        categoryFromPushMessage(message)?.let {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, it, "received")
            // Sits inside the let, so PUSH_RECEIVED is logged only for pushes that carry a
            // category.
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_RECEIVED, "")
        }
        return super.onMessageReceived(message)
    }

    override fun onMessageOpened(message: PushMessage?) {
        super.onMessageOpened(message)
        categoryFromPushMessage(message)?.let {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, it, "clicked")
        }
    }

    /**
     * Returns null when customData is null or empty, or when the category key is missing or JSON
     * null. Malformed JSON makes gson.fromJson throw, and a top-level value that is not an object
     * makes asJsonObject throw.
     */
    private fun categoryFromPushMessage(message: PushMessage?): String? {
        if (!TextUtils.isEmpty(message?.customData)) {
            val je = gson.fromJson(message?.customData, JsonElement::class.java)
            return je.asJsonObject?.get("category")?.takeIf { !it.isJsonNull }?.asString
        }
        return null
    }
}
