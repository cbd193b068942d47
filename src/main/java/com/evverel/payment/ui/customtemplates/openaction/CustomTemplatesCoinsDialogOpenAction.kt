/*
 * Opens CustomTemplatesCoinsDialog under a fixed tag, building a new instance from the given
 * DialogInfo on each read of dialog. It allows showing only when PlayServicesChecker reports Play
 * services available for the application context.
 */
package com.evverel.payment.ui.customtemplates.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.model.domain.DialogInfo
import com.evverel.payment.ui.customtemplates.CustomTemplatesCoinsDialog
import com.evverel.util.PlayServicesChecker

class CustomTemplatesCoinsDialogOpenAction(private val dialogInfo: DialogInfo) : DialogOpenAction() {

    override val tag: String get() = "CustomTemplatesCoinsDialog"

    override val dialog: CustomTemplatesCoinsDialog get() = CustomTemplatesCoinsDialog.newInstance(dialogInfo)

    override fun canShowDialog(activity: FragmentActivity) = PlayServicesChecker(activity.applicationContext).isPlayServicesAvailable
}
