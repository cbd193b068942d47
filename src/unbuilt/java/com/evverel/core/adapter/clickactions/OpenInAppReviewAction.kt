/*
 * Posts ShowInAppReview on the default EventBus only if review is enabled, the session is long
 * enough and the cooldown has passed, then records the trigger time.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.eventbus.events.ShowInAppReview

import org.greenrobot.eventbus.EventBus

class OpenInAppReviewAction @JvmOverloads constructor(
    private val localStorage: LocalStorage,
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
) : SimpleAction() {
    override fun execute() {
        val now = System.currentTimeMillis()
        // Minutes become millis, so a 5-minute minimum needs more than 300000 ms since session
        // start.
        val enoughSessionMillis = now - localStorage.sessionStartMillis >
            appConfiguration.inAppReviewMinSessionLengthMinutes * 60 * 1000
        val withinTriggerBounds = now - localStorage.lastInAppReviewTriggerMillis >
            appConfiguration.inAppReviewPeriodBetweenTriggersMinutes * 60 * 1000

        if (appConfiguration.isInAppReviewEnabled &&
            enoughSessionMillis &&
            withinTriggerBounds
        ) {
            EventBus.getDefault().post(ShowInAppReview())
            // Recording the time after posting starts the cooldown that withinTriggerBounds checks
            // next time.
            localStorage.setLastInAppReviewTriggerMillis()
        }
    }
}
