/*
 * Opens CustomTemplatesBasicDialog under a fixed tag. Each read of dialog builds a new instance
 * from the given DialogInfo, and canShowDialog always returns true, so nothing gates showing it.
 */
package com.evverel.payment.ui.customtemplates.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.model.domain.DialogInfo
import com.evverel.payment.ui.customtemplates.CustomTemplatesBasicDialog

class CustomTemplatesBasicDialogOpenAction(private val dialogInfo: DialogInfo) : DialogOpenAction() {

    override val tag: String get() = "CustomTemplatesBasicDialog"

    override val dialog: CustomTemplatesBasicDialog get() = CustomTemplatesBasicDialog.newInstance(dialogInfo)

    override fun canShowDialog(activity: FragmentActivity) = true
}
