/*
 * Opens DailyBonusDialog for the given bonus through the activity's support fragment manager,
 * allowing state loss, under the tag "DailyBonusDialog".
 */
package com.evverel.features.dailybonus

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.util.FragmentUtils

class DailyBonusDialogOpenAction(private val dailyBonus: DailyBonus) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) = FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, DailyBonusDialog.newInstance(dailyBonus), "DailyBonusDialog")
}
