/*
 * Opens the copy-link promo dialog on the given activity through
 * FragmentUtils.showFragmentAllowingStateLoss with the tag "CopyLinkShareProfilePromoDialog"; each
 * execute call creates a new dialog instance.
 */
package com.evverel.features.copylink

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class CopyLinkShareProfilePromoDialogOpenAction : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        CopyLinkShareProfilePromoDialog().also {
            FragmentUtils.showFragmentAllowingStateLoss(
                activity.supportFragmentManager,
                it,
                "CopyLinkShareProfilePromoDialog"
            )
        }
    }
}
