/*
 * Click action that shows CoinsRewardDialog for a coin count and reward type, which default to 0
 * and DEFAULT. @JvmOverloads also gives Java callers the shorter constructors.
 */
package com.evverel.wall.coinsdialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class CoinsRewardedDialogOpenAction @JvmOverloads constructor(
    private val coins: Int = 0,
    private val rewardedType: CoinsRewardedType = CoinsRewardedType.DEFAULT,
) : Action<FragmentActivity> {
    override fun execute(context: FragmentActivity) {
        context.apply {
            val rewardDialog = CoinsRewardDialog.newInstance(coins, rewardedType)
            FragmentUtils.showFragmentAllowingStateLoss(supportFragmentManager, rewardDialog, "CoinsRewardDialog")
        }
    }
}
