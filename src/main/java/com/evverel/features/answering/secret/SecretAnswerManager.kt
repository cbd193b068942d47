/*
 * Decides whether a user may create a secret answer.
 */
package com.evverel.features.answering.secret

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.user.User

class SecretAnswerManager(
    private val appConfiguration: AppConfiguration,
    private val paymentManager: PaymentManager
) {
    fun canCreateSecretAnswer(user: User): Boolean {
        val isSubscribed = user.isUserSubscribed
        val isInRegularState =
            user.isRegular() || (user.isVipSale() && !isSubscribed)
        val isSubscriptionTriggersEnabled = paymentManager.isSubscriptionTriggersEnabled()

        // Subscribers always may. Otherwise a present config flag decides alone. Without the flag,
        // the user's own permission allows it, and so does enabled subscription triggers for a
        // regular user or a non-subscribed VIP-sale user.
        return when {
            isSubscribed -> true
            appConfiguration.isSecretAnswersCreationConfigPresent ->
                appConfiguration.isSecretAnswersCreateEnabled
            else -> {
                val canCreateValue = user.canCreateSecretAnswers()
                canCreateValue || (isInRegularState && isSubscriptionTriggersEnabled)
            }
        }
    }
}
