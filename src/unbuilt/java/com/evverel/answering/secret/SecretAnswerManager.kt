/*
 * Decides whether a user may create secret answers. A subscribed user always may. Otherwise a
 * remote configuration flag decides when one is present, and without it the user's own permission
 * or a subscription-trigger rule decides.
 */
package com.evverel.answering.secret

import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.user.User
import com.evverel.payment.PaymentManager

class SecretAnswerManager(
    private val appConfiguration: AppConfiguration,
    private val paymentManager: PaymentManager
) {
    fun canCreateSecretAnswer(user: User): Boolean {
        val isRegularOrVipSubscriber = (user.isRegular || user.isVipSale) && !user.isUserSubscribed
        val isSubscriptionTriggersEnabled = paymentManager.isSubscriptionTriggersEnabled

        return if (user.isUserSubscribed) {
            true
        } else if (appConfiguration.isSecretAnswersCreationConfigPresent) {
            appConfiguration.isSecretAnswersCreateEnabled
        } else {
            // && binds tighter than ||, so a regular user who is not subscribed qualifies only if
            // triggers are enabled.
            user.canCreateSecretAnswers() || isRegularOrVipSubscriber && isSubscriptionTriggersEnabled
        }
    }
}
