/*
 * Single-method callback announcing a reward update, passing no data with the notification.
 */
package com.evverel.features.answer.reward

interface RewardUpdateListener {

    fun onRewardUpdate()
}
