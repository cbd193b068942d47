/*
 * Shows an alert asking to confirm buying an offer. If the user confirms, it passes the offer to
 * an OfferConfirmDialogAction. The offer is stored in the fragment arguments, so it must be set
 * before the dialog is built. The listener is either assigned directly or taken from the host
 * activity when it implements the interface.
 */
package com.evverel.features.market.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.model.domain.market.Offer

class OfferConfirmDialog : DialogFragment() {

    /**
     * Kept in the arguments, and the listener falls back to the host activity, so a dialog the
     * system recreates still shows the offer and reports the confirm.
     */
    var offer: Offer?
        get() = arguments?.getParcelable(EXTRA_OFFER)
        set(value) {
            // Each assignment replaces the whole arguments bundle, so any other argument set
            // earlier is dropped.
            arguments = Bundle().apply { putParcelable(EXTRA_OFFER, value) }
        }
    var offerConfirmDialogView: OfferConfirmDialogAction? = null
        get() = field ?: activity as? OfferConfirmDialogAction

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The plural form is picked by the price converted with toInt(). With no offer or no price
        // the format string is empty, so the message is empty. The format arguments are, in order,
        // the header, the price text and the fire emoji.
        val description = String.format(offer?.price?.let { offerPriceAmount ->
            resources.getQuantityString(R.plurals.market_confirm_description, offerPriceAmount.toInt())
        } ?: "", offer?.header, offer?.price.toString(), EMOJI_FIRE)

        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.market_confirm_purchase)
            setMessage(description)
            setNegativeButton(R.string.cancel, CancelDialogListener())
            setPositiveButton(R.string.profile_gallery_confirm, ConfirmDialogListener())
        }.create()
    }

    class CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
        }
    }

    inner class ConfirmDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing is reported when the offer is missing. AlertDialog buttons dismiss the
            // dialog in both cases.
            offer?.let {
                offerConfirmDialogView?.onActivateOfferFromDialog(it)
            }
        }
    }

    companion object {
        private const val EMOJI_FIRE = "\uD83D\uDD25"
        private const val EXTRA_OFFER = "offer"
    }
}
