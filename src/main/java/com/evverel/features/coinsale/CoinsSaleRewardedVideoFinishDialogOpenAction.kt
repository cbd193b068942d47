/*
 * Click action that builds the finish dialog for the given screen name. It shows the dialog on the
 * target activity's support fragment manager under a fixed tag, through the state-loss-allowing
 * helper.
 */
package com.evverel.features.coinsale

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class CoinsSaleRewardedVideoFinishDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {

    override fun execute(targetActivity: FragmentActivity) {
        val coinSaleRewardedVideoFinishDialog = CoinsSaleRewardedVideoFinishDialog.newInstance(trackingScreenName)
        FragmentUtils.showFragmentAllowingStateLoss(targetActivity.supportFragmentManager, coinSaleRewardedVideoFinishDialog, "CoinsSaleRewardedVideoFinishDialog")
    }
}
