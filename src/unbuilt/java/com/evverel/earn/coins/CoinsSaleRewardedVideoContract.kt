/*
 * Callbacks a coin-sale rewarded video screen implements for progress, errors and granted coins.
 */
package com.evverel.earn.coins

interface CoinsSaleRewardedVideoContract {

    interface View {

        fun showProgress()
        fun hideProgress()
        fun onNoVideoError()
        fun showError(code: Int)
        fun showDailyLimitReachedError()
        fun onCoinsRewarded()
    }
}
