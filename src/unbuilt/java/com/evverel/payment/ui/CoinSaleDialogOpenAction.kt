/*
 * Opens the coin sale dialog, or shows a short toast when the sale is not set up and enabled. A
 * dialog is added under a fixed tag only if none under that tag is visible.
 */
package com.evverel.payment.ui

import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.Action
import com.evverel.payment.ui.dialog.CoinSaleDialog

private const val COIN_SALE_DIALOG_TAG = "CoinSaleDialog"
private const val BONUS_EMOJI = "\ud83d\udd25"
private const val SAD_EMOJI = "\ud83d\ude1f"

class CoinSaleDialogOpenAction(private val trackingScreenName: String) :
    Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        if (!AppConfiguration.instance().isCoinsSaleInitedAndEnabled) {
            // The message takes one emoji as a format argument, and any ":(" in it is swapped for
            // another emoji.
            Toast.makeText(
                activity,
                activity.getString(R.string.errors_out_of_coins, BONUS_EMOJI)
                    .replace(":(", SAD_EMOJI),
                Toast.LENGTH_SHORT
            ).show()
        } else if (!isCoinSaleDialogShowing(activity)) {
            CoinSaleDialog.newInstance(trackingScreenName)
                .show(activity.supportFragmentManager, COIN_SALE_DIALOG_TAG)
        }
    }

    /**
     * A fragment under the tag whose dialog is missing or hidden counts as not showing, so a new
     * one is shown.
     */
    private fun isCoinSaleDialogShowing(activity: FragmentActivity): Boolean {
        val showedDialog = activity.supportFragmentManager.findFragmentByTag(COIN_SALE_DIALOG_TAG)
        return if (showedDialog != null) {
            (showedDialog as DialogFragment).dialog?.isShowing == true
        } else {
            false
        }
    }
}
