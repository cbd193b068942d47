/*
 * Gives the text and ad option for each variant of the coins reward dialog. Each constant holds
 * string resource ids for a first line, a second line and a description, and says whether a
 * watch-ad option may be offered.
 */
package com.evverel.features.wall.coinsdialog

import androidx.annotation.StringRes
import com.evverel.R

/**
 * Marks a resource slot that has no text. DAILY_BONUS uses it for its first line, and the other
 * three variants use it for their description.
 */
const val NONE = -1

enum class CoinsRewardedType(
    @StringRes val firstLineMessageResId: Int,
    @StringRes val secondLineMessageResId: Int,
    @StringRes val decriptionsMessageResId: Int,
    val canShowWatchAd: Boolean,
) {
    DEFAULT(
        firstLineMessageResId = R.string.misc_messages_answer_posted,
        secondLineMessageResId = R.string.misc_messages_you_awesome,
        decriptionsMessageResId = NONE,
        canShowWatchAd = true,
    ),
    /**
     * Holds exactly the same values as DEFAULT, so the two differ only by identity.
     */
    RW_WITHOUT_COINS(
        firstLineMessageResId = R.string.misc_messages_answer_posted,
        secondLineMessageResId = R.string.misc_messages_you_awesome,
        decriptionsMessageResId = NONE,
        canShowWatchAd = true,
    ),
    /**
     * Turns off the watch-ad option, unlike DEFAULT.
     */
    AFTER_WATCH_AD(
        firstLineMessageResId = R.string.misc_messages_thanks_for_watching,
        secondLineMessageResId = R.string.misc_messages_you_awesome,
        decriptionsMessageResId = NONE,
        canShowWatchAd = false,
    ),
    /**
     * The only variant with a description, the only one without a first line, and it offers no
     * watch-ad option.
     */
    DAILY_BONUS(
        firstLineMessageResId = NONE,
        secondLineMessageResId = R.string.daily_login_bonus_confirmation_popup_header,
        decriptionsMessageResId = R.string.daily_login_bonus_confirmation_popup_body,
        canShowWatchAd = false,
    ),
}
