/*
 * Opens CustomTemplatesDiscountDialog under its own fixed tag, and each read of dialog builds a
 * new instance from the stored DialogInfo. canShowDialog is true only when PlayServicesChecker
 * finds Play services available for the application context.
 */
package com.evverel.payment.ui.customtemplates.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.model.domain.DialogInfo
import com.evverel.payment.ui.customtemplates.CustomTemplatesDiscountDialog
import com.evverel.util.PlayServicesChecker

class CustomTemplatesDiscountDialogOpenAction(private val dialogInfo: DialogInfo) : DialogOpenAction() {

    override val tag: String get() = "CustomTemplatesDiscountDialog"

    override val dialog: CustomTemplatesDiscountDialog get() = CustomTemplatesDiscountDialog.newInstance(dialogInfo)

    override fun canShowDialog(activity: FragmentActivity) = PlayServicesChecker(activity.applicationContext).isPlayServicesAvailable
}
