/*
 * Pairs the earn-coins view with its presenter: the presenter prepares a rewarded video from ad
 * ids and handles the watch-ad click, and the view shows or hides that item and reports rewards
 * and failures.
 */
package com.evverel.earn.coins

interface EarnCoinsContract {
    interface View {
        fun showError(errorRes: Int)
        fun showCoinsRewardedDialog()
        fun hideWatchAdItem()
        fun showWatchAdItem()
        fun showDailyLimitReachedError()
        fun showNoVideoError()
    }

    interface Presenter {
        fun onWatchVideoAdItemClick()
        fun tryInitRewardedVideo(adIds: Array<String>)
    }
}
