/*
 * Shows an alert asking the user to confirm buying an offer, with the offer's header and price
 * formatted into a plural string chosen by the price. On confirm, the offer is read back from the
 * fragment arguments and passed to the listener that was set. If none was set, it goes to the host
 * activity when that activity implements OfferConfirmDialogAction. Cancel only cancels the dialog.
 */
package com.evverel.market.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.model.domain.market.Offer

class OfferConfirmDialog : DialogFragment() {

    /**
     * The offer is kept in the fragment arguments, and the listener falls back to the host
     * activity, so a recreated fragment still shows the offer and reports the confirm.
     */
    var offer: Offer?
        get() = arguments?.getParcelable("offer")
        set(value) {
            // Replaces the whole arguments Bundle, so any other argument set earlier is dropped.
            arguments = Bundle().apply { putParcelable("offer", value) }
        }
    var offerConfirmDialogView: OfferConfirmDialogAction? = null
        get() = field ?: activity as? OfferConfirmDialogAction

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val offerDescription = offer?.header
        val offerPrice = offer?.price
        // The price, truncated to Int, picks the plural form; with no offer the format text is
        // empty, so the message is empty too.
        val descriptionFormatText = offerPrice?.let {
            resources.getQuantityString(R.plurals.market_confirm_description, it.toInt())
        } ?: ""

        val confirmMessage =
            String.format(descriptionFormatText, offerDescription, offerPrice.toString(), "\uD83D\uDD25")

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.market_confirm_purchase)
            .setMessage(confirmMessage)
            .setNegativeButton(R.string.cancel, CancelDialogListener())
            .setPositiveButton(R.string.profile_gallery_confirm, ConfirmDialogListener())
            .create()
    }

    inner class ConfirmDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            offer?.let { offer -> offerConfirmDialogView?.onActivateOfferFromDialog(offer) }
        }
    }

    class CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
        }
    }
}
