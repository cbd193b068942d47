/*
 * Opens the private-chat anchor popup for a given DialogInfo, with no precondition on the
 * activity.
 */
package com.evverel.features.privatechat.dialog

import androidx.fragment.app.FragmentActivity

import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.model.domain.DialogInfo

class PrivateChatsAnchorDialogOpenAction(private val dialogInfo: DialogInfo) : DialogOpenAction() {
    /**
     * Each read builds a fresh dialog instance.
     */
    override val dialog: PrivateChatsAnchorDialog
        get() = PrivateChatsAnchorDialog.newInstance(dialogInfo)

    override fun canShowDialog(activity: FragmentActivity): Boolean {
        return true
    }

    override val tag: String
        get() = "PrivateChatsAnchorDialog"
}
