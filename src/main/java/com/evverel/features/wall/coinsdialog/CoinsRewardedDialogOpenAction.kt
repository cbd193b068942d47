/*
 * Click action that opens the coins reward dialog. It is built from a coin count and a rewarded
 * type, and on execute it shows the dialog on the activity's support fragment manager under a
 * fixed tag.
 */
package com.evverel.features.wall.coinsdialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class CoinsRewardedDialogOpenAction @JvmOverloads constructor(
    private val coins: Int = 0,
    private val rewardedType: CoinsRewardedType = CoinsRewardedType.DEFAULT
) : Action<FragmentActivity> {

    /**
     * With only a type given, the coin count is 0.
     */
    constructor(rewardedType: CoinsRewardedType) : this(0, rewardedType)

    override fun execute(activity: FragmentActivity) {
        val dialog = CoinsRewardDialog.newInstance(coins, rewardedType)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "CoinsRewardDialog")
    }
}
