/*
 * Pairs an action with an emoodjiId under a caller-given, nullable activity type.
 */
package com.evverel.core.stats.bi.events

class BIEventPremiumMood(
    activityType: String?,
    val action: String,
    val emoodjiId: String
) : BIEvent(activityType)
