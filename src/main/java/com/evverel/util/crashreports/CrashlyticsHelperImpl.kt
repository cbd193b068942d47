/*
 * Sends errors to Firebase Crashlytics. Any message is logged as a breadcrumb before the exception
 * is recorded. A crash on the previous run is reported as an APP_CRASHES statistics event.
 */
package com.evverel.util.crashreports

import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsHelperImpl : CrashlyticsHelper {

    override fun logException(throwable: Throwable) {
        // An empty message means no breadcrumb line is written.
        logException("", throwable)
    }

    override fun logException(message: String, throwable: Throwable) {
        if (message.isNotEmpty()) {
            FirebaseCrashlytics.getInstance().log(message)
        }
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun checkForCrashOnPreviousExecution() {
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.APP_CRASHES, "")
        }
    }
}
