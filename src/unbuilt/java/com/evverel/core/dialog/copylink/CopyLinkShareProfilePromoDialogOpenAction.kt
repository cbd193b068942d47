/*
 * Action that shows a new CopyLinkShareProfilePromoDialog on the given activity, tagged with its
 * class's simple name, through a show call that tolerates state loss.
 */
package com.evverel.core.dialog.copylink

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class CopyLinkShareProfilePromoDialogOpenAction : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val copyLinkShareProfilePromoDialog = CopyLinkShareProfilePromoDialog()
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            copyLinkShareProfilePromoDialog,
            CopyLinkShareProfilePromoDialog::class.java.simpleName
        )
    }
}
