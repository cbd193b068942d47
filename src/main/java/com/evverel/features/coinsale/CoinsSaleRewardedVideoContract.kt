/*
 * Contract between the rewarded-video view and its presenter: the presenter handles the item click
 * and sets up the ad with an Activity, and the view shows progress, the reward and error states.
 */
package com.evverel.features.coinsale

import android.app.Activity

interface CoinsSaleRewardedVideoContract {

    interface View {
        fun showProgress()
        fun hideProgress()
        fun onCoinsRewarded()
        fun onNoVideoError()
        fun showDailyLimitReachedError()
        fun showError(message: Int)
    }

    interface Presenter {
        fun onWatchVideoAdItemClick()
        fun tryInitRewardedVideo(activity: Activity)
    }
}
