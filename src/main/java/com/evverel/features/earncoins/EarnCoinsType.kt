/*
 * Lists the fixed set of ways to earn coins, each pairing a title string, a description string and
 * an icon drawable; as an EarnCoinsListItem, every constant can go wherever that type is expected.
 */
package com.evverel.features.earncoins

import com.evverel.R

/**
 * All three fields are Android resource IDs, not text or images, so callers must resolve them
 * through resources.
 */
enum class EarnCoinsType(val titleResId: Int, val descriptionResId: Int,
                         val iconResId: Int) : EarnCoinsListItem {
    ANSWER(R.string.inbox_answer, R.string.profile_wallet_answer_description, R.drawable.ic_answer),
    ASK(R.string.profile_ask, R.string.profile_wallet_ask_description, R.drawable.ic_ask),
    REWARDS(R.string.profile_wallet_get_rewarded_title, R.string.profile_wallet_get_rewarded, R.drawable.ic_rewards),
    SECRET_ANSWERS(R.string.secret_earn_title, R.string.secret_earn_description, R.drawable.ic_secret_answer_earn),
    WATCH_AD(
            R.string.profile_mood_premium_moods_alert_confirm_button,
            R.string.profile_wallet_rewarded_video_description,
            R.drawable.ic_watch
    ),
}
