/*
 * Opens the VIP-progress confirmation dialog as a click action. execute builds it from the held,
 * possibly null item and shows it on the activity's support fragment manager under a fixed tag,
 * allowing state loss.
 */
package com.evverel.vipprogress.dialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.util.FragmentUtils

class VipProgressConfirmDialogOpenAction(private val vipProgressItem: VipProgressItem?) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val dialog = VipProgressConfirmDialog.newInstance(vipProgressItem)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "VipProgressConfirmDialog")
    }

}
