/*
 * Declares the view and presenter sides of the earn-coins screen: the view shows loading, errors,
 * the watch-ad entry and the reward dialog, and the presenter handles ad clicks, rewarded video
 * setup and teardown.
 */
package com.evverel.features.earncoins

import android.app.Activity

interface EarnCoinsContract {

    interface View {
        fun hideLoading()
        fun hideWatchAdItem()
        fun showCoinsRewardedDialog()
        fun showDailyLimitReachedError()
        fun showError(errorResId: Int)
        fun showLoading()
        fun showNoVideoError()
        fun showWatchAdItem()
    }

    interface Presenter {

        fun destroy()
        fun onWatchVideoAdItemClick()
        fun tryInitRewardedVideo(activity: Activity)
    }
}
