package com.evverel.core.stats.bi.events

/**
 * Event indicating push notification status
 */
class BIEventPushNotificationsStatus(val status: String) : BIEvent("ANDROID_PUSH_STATUS")
