/*
 * Gives the shared dialog-opening base class a discount-offer dialog built from the given dialog
 * info, and allows it only where Play Services are available.
 */
package com.evverel.features.purchases.ui.openaction

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.DialogOpenAction
import com.evverel.features.purchases.ui.dialog.SubscriptionDiscountDialog
import com.evverel.model.domain.DialogInfo
import com.evverel.util.PlayServicesChecker

class SubscriptionDiscountDialogOpenAction(private val dialogInfo: DialogInfo) : DialogOpenAction() {

    /**
     * This is a getter rather than a stored value, so every read builds a new dialog instance.
     */
    override val dialog: DialogFragment get() = SubscriptionDiscountDialog.newInstance(dialogInfo)

    override fun canShowDialog(activity: FragmentActivity): Boolean =
        PlayServicesChecker(activity.applicationContext).isPlayServicesAvailable

    override val tag: String = "SubscriptionDiscountDialog"
}
