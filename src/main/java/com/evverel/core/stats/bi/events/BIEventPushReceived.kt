package com.evverel.core.stats.bi.events

/**
 * Event indicating that push notification received
 */
class BIEventPushReceived(
    val userid: String,
    val pushName: String,
    val version: String? = null
) : BIEvent("ANDROID_PUSH_RECEIVED")
