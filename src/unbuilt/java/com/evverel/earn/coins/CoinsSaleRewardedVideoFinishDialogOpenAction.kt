/*
 * When executed, this action creates the finish dialog for its tracking screen name and shows it
 * on the activity's support fragment manager. It uses a fixed tag and allows state loss.
 */
package com.evverel.earn.coins

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class CoinsSaleRewardedVideoFinishDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val coinsSaleRewardedVideoFinishDialog = CoinsSaleRewardedVideoFinishDialog.newInstance(trackingScreenName)
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            coinsSaleRewardedVideoFinishDialog,
            "CoinsSaleRewardedVideoFinishDialog"
        )
    }
}
