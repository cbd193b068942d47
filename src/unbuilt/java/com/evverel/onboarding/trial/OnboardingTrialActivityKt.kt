/*
 * Decides whether the onboarding trial can be shown. This requires the configuration flag to be on
 * and Google subscriptions to be initialized in the payment manager.
 */
@file:JvmName("OnboardingTrialActivityKt")

package com.evverel.onboarding.trial

import com.evverel.configuration.AppConfiguration
import com.evverel.payment.PaymentManager
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

fun isOnboardingTrialAvailable(paymentManager: PaymentManager): Boolean {
    if (!AppConfiguration.instance().isOnboardingTrialEnabled) {
        return false
    }

    return when {
        paymentManager.isGoogleSubscriptionsInitialized() -> true
        else -> {
            // A skip is recorded as a statistics event with its reason; missing Play Services
            // takes precedence over a billing client that is not ready.
            val skipReason = if (!paymentManager.isPlayServiceAvailable()) {
                "Play_Service_unavailable"
            } else {
                "Billing_Client_not_ready"
            }
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.SKIPPED_ONBOARDING_TRIAL,
                skipReason
            )
             false
        }
    }
}
