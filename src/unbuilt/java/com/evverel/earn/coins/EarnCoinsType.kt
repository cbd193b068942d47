/*
 * Lists the ways to earn coins, each pairing a title and a description string resource with an
 * icon drawable. Because the enum implements EarnCoinsListItem, its constants can go straight into
 * lists of that type.
 */
package com.evverel.earn.coins

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evverel.R

enum class EarnCoinsType(
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    @DrawableRes val iconResId: Int
) : EarnCoinsListItem {

    /**
     * Declaration order sets each constant's ordinal and the order of values(), so any list built
     * from values() follows it.
     */
    ANSWER(
        R.string.inbox_answer,
        R.string.profile_wallet_answer_description,
        R.drawable.ic_questions
    ),

    ASK(
        R.string.profile_ask,
        R.string.profile_wallet_ask_description,
        R.drawable.ic_settings_notifications_new_message
    ),

    REWARDS(
        R.string.profile_wallet_get_rewarded_title,
        R.string.profile_wallet_get_rewarded,
        R.drawable.pencil
    ),

    SECRET_ANSWERS(
        R.string.secret_earn_title,
        R.string.secret_earn_description,
        R.drawable.ic_unlock
    ),


    WATCH_AD(
        R.string.profile_mood_premium_moods_alert_confirm_button,
        R.string.profile_wallet_rewarded_video_description,
        R.drawable.ic_video_camera
    )
}
