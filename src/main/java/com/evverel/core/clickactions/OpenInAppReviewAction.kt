/*
 * Posts a ShowInAppReview event on the default EventBus when three things hold: review is enabled,
 * the session has run longer than the configured minimum, and the configured period has passed
 * since the last trigger. It then records the trigger time, so later calls must wait out the
 * period again.
 */
package com.evverel.core.clickactions

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.ShowInAppReview
import com.evverel.storage.prefs.LocalStorage
import org.greenrobot.eventbus.EventBus

class OpenInAppReviewAction @JvmOverloads constructor(
    private val localStorage: LocalStorage,
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
) : SimpleAction() {
    override fun execute() {
        val currentTime = System.currentTimeMillis()
        // Minutes become milliseconds by multiplying by 60000. For example, a 5-minute minimum
        // needs the session to have started more than 300000 ms ago, and exactly 300000 does not
        // pass.
        val isSessionTimeEnough =
            (currentTime - localStorage.sessionStartMillis) > appConfiguration.getInAppReviewMinSessionLengthMinutes() * 60 * 1000
        val isTimePeriodBetweenTriggersElapsed =
            (currentTime - localStorage.getLastInAppReviewTriggerMillis()) > appConfiguration.getInAppReviewPeriodBetweenTriggersMinutes() * 60 * 1000

        if (appConfiguration.isInAppReviewEnabled && isSessionTimeEnough && isTimePeriodBetweenTriggersElapsed) {
            EventBus.getDefault().post(ShowInAppReview())
            localStorage.setLastInAppReviewTriggerMillis()
        }
    }
}
