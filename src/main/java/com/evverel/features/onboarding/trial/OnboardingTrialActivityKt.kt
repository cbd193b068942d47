/*
 * Decides whether the onboarding trial can be offered. The config flag must be on and the payment
 * manager must report Google subscriptions initialised. When only the billing check fails, a skip
 * event is logged with the reason: either Play Services unavailable or the billing client status
 * code.
 */
@file:JvmName("OnboardingTrialActivityKt")

package com.evverel.features.onboarding.trial

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.features.purchases.PaymentManager

fun isOnboardingTrialAvailable(paymentManager: PaymentManager): Boolean {
    if (AppConfiguration.instance().isOnboardingTrialEnabled) {
        return when (paymentManager.isGoogleSubscriptionsInitialized()) {
            true -> true
            else -> {
                StatisticsManager.instance().addInstantEvent(
                    StatisticEventType.SKIPPED_ONBOARDING_TRIAL,
                    when (paymentManager.isPlayServiceAvailable()) {
                        false -> "Play_Service_unavailable"
                        else -> "Billing_Client_Status_${paymentManager.getStatusCode()}"
                    }
                )
                false
            }
        }
    }

    // With the config flag off, this returns false without logging anything.
    return false
}
