/*
 * Base class for actions that show a dialog fragment by tag. A subclass supplies the tag and the
 * dialog, and the dialog is shown only if no fragment with that tag exists and canShowDialog
 * allows it.
 */
package com.evverel.core.clickactions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.evverel.util.FragmentUtils

abstract class DialogOpenAction : Action<FragmentActivity> {
    abstract val tag: String

    abstract val dialog: DialogFragment

    override fun execute(activity: FragmentActivity) {
        if (!alreadyShownDialog(activity) && canShowDialog(activity)) {
            FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, tag)
        }
    }

    /**
     * Subclasses override this to add conditions; by default it always allows showing.
     */
    open fun canShowDialog(activity: FragmentActivity) = true

    private fun alreadyShownDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(tag) != null
}
