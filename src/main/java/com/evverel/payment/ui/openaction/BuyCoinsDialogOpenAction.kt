/*
 * Opens the coin purchase dialog for the given DialogInfo only when Play Services report as
 * available. Each read of dialog builds a fresh BuyCoinsDialog through newInstance, and tag names
 * it BuyCoinsDialog.
 */
package com.evverel.payment.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.model.domain.DialogInfo
import com.evverel.payment.ui.dialog.BuyCoinsDialog
import com.evverel.util.PlayServicesChecker

class BuyCoinsDialogOpenAction(
    private val dialogInfo: DialogInfo
) : DialogOpenAction() {
    override val dialog: BuyCoinsDialog get() {
        return BuyCoinsDialog.newInstance(dialogInfo)
    }

    override fun canShowDialog(activity: FragmentActivity): Boolean {
        val playServiceChecker = PlayServicesChecker(activity.applicationContext)
        return playServiceChecker.isPlayServicesAvailable
    }

    override val tag: String
        get() = "BuyCoinsDialog"
}
