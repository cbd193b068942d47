/*
 * Click action that opens VipProgressConfirmDialog for an optional item through
 * FragmentUtils.showFragmentAllowingStateLoss, under the tag "VipProgressConfirmDialog". Without
 * an item, the dialog shows its regular section.
 */
package com.evverel.features.vipprogress.dialog

import androidx.fragment.app.FragmentActivity

import com.evverel.core.clickactions.Action
import com.evverel.model.domain.vipprogress.VipProgressItem
import com.evverel.util.FragmentUtils

class VipProgressConfirmDialogOpenAction @JvmOverloads constructor(
    private val vipProgressItem: VipProgressItem? = null
) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {

        val dialog = VipProgressConfirmDialog.newInstance(vipProgressItem)
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            dialog,
            "VipProgressConfirmDialog")

    }

}
