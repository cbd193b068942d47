/*
 * Opens the coin-sale dialog for an activity when the app configuration marks the sale as set up
 * and enabled, and otherwise shows a short toast. Before opening, the code looks up the dialog by
 * its tag so that a second copy is not stacked over one already on screen.
 */
package com.evverel.features.purchases.ui.openaction

import android.app.Dialog
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.Action
import com.evverel.features.purchases.ui.dialog.CoinSaleDialog

class CoinSaleDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        // If the sale is enabled but the dialog is already showing, neither branch matches and the
        // call does nothing.
        when {
            !isCoinsSaleInitedAndEnabled() ->
                showDisabledCoinsSaleMessage(activity)

            !isCoinSaleDialogShowing(activity) -> {
                val dialog = CoinSaleDialog.newInstance(trackingScreenName)
                dialog.show(activity.supportFragmentManager, "CoinSaleDialog")
            }
        }
    }

    private fun isCoinSaleDialogShowing(activity: FragmentActivity): Boolean {
        val fragment: Fragment? = activity.supportFragmentManager.findFragmentByTag("CoinSaleDialog")
        // A fragment found under the tag whose dialog has not been created yet counts as not
        // showing, so a new dialog may still be opened.
        val dialog: Dialog? = (fragment as DialogFragment?)?.dialog
        return dialog?.isShowing == true
    }

    private fun isCoinsSaleInitedAndEnabled() =
        AppConfiguration.instance().isCoinsSaleInitedAndEnabled

    private fun showDisabledCoinsSaleMessage(activity: FragmentActivity) {
        val message = activity.getString(R.string.errors_out_of_coins, "\ud83d\udd25")
            .replace(":(", "\ud83d\ude1f")

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
