/*
 * Shows the congratulation dialog after a subscription, with a recipient avatar and texts that
 * depend on whether a free trial was chosen. newInstance packs both values into arguments,
 * onCreate reads them back, and onViewCreated builds the view from them. The action button, the
 * close icon and cancellation all go through onCloseAction. For a paid subscription it opens the
 * coins-rewarded dialog before dismissing, while a trial just dismisses.
 */
package com.evverel.payment.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.extensions.setVisible
import com.evverel.payment.ui.openaction.SubscriptionCoinsRewardedDialogOpenAction
import com.evverel.util.DimenUtils

class SubscriptionVipCongratsDialog : DialogFragment() {

    /**
     * Null when no URL was passed; in that case setImageUrl is never called and the gold default
     * avatar placeholder stays.
     */
    private var recipientAvatarUrl: String? = null
    /**
     * Chooses the trial or paid texts, and whether closing chains to the next dialog; it stays
     * false when the argument is absent.
     */
    private var isFreeTrialSelected = false
    private lateinit var claimCoinsBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both fields keep their defaults: no avatar and the paid layout.
        val args = arguments ?: return
        if (args.containsKey(KEY_AVATAR_URL)) {
            recipientAvatarUrl = args.getString(KEY_AVATAR_URL)
        }
        if (args.containsKey(KEY_FREE_TRIAL_SELECTED)) {
            isFreeTrialSelected = args.getBoolean(KEY_FREE_TRIAL_SELECTED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subscription_vip_congrats, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back press and outside touches no longer cancel the dialog, which leaves the close
        // icon and the action button as the visible ways to close it.
        dialog?.setCancelable(false)
        // Clears the default window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        applyLayout(view)
    }

    private fun applyLayout(view: View) {
        val avatar = view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture)
        val title = view.findViewById<AppCompatTextView>(R.id.vipCongratsTitle)
        avatar.setRounded(true)
        avatar.setPlaceholder(R.drawable.default_avatar_gold)

        recipientAvatarUrl?.let { avatar.setImageUrl(it) }

        claimCoinsBtn = view.findViewById(R.id.vipCongratsActionBtn)
        claimCoinsBtn.setOnClickListener { onCloseAction() }
        // The trial layout gets the OK button text, a visible footer and an extra top margin on
        // the header; the paid layout keeps the footer as inflated.
        if (isFreeTrialSelected) {
            val congrats = "\uD83D\uDC4C" //👌
            title.text = getString(R.string.subscription_pop_up_header_trial, congrats)
            claimCoinsBtn.text = getString(R.string.ads_sorry_popup_ok_button)

            val footer = view.findViewById<AppCompatTextView>(R.id.vipCongratsFooter)
            footer.setVisible(true)
            val fire = "\uD83D\uDD25" //🔥
            footer.text = getString(R.string.subscription_pop_up_footer_trial, fire)

            val header = view.findViewById<AppCompatTextView>(R.id.vipCongratsHeader)
            val params = header.layoutParams as LinearLayout.LayoutParams
            // Only the top margin is set; the other three margins are reset to 0.
            params.setMargins(0, DimenUtils.pixelToDp(50), 0, 0)
            header.layoutParams = params

        } else {
            val vip = "\uD83D\uDC51" //👑
            title.text = getString(R.string.subscription_pop_up_header, vip)
            val fire = "\uD83D\uDD25" //🔥
            claimCoinsBtn.text = getString(R.string.subscription_button, fire)
        }
        view.findViewById<AppCompatImageView>(R.id.closeBtn).setOnClickListener { onCloseAction() }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling runs the same close path as the buttons, so a paid subscriber still gets the
        // next dialog.
        onCloseAction()
    }

    private fun onCloseAction() {
        if (isFreeTrialSelected) {
           closeDialog()
        } else {
            closeAndShowNextDialog()
        }
    }

    private fun closeAndShowNextDialog() {
        // The next dialog is opened first, while requireActivity() still has an activity to
        // return; it throws once this fragment is detached.
        SubscriptionCoinsRewardedDialogOpenAction().execute(requireActivity())
        closeDialog()
    }

    private fun closeDialog() {
        // Allows dismissal even after the host has saved its state, where dismiss() would throw.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_AVATAR_URL = "avatar_url"
        private const val KEY_FREE_TRIAL_SELECTED = "is_free_trial_selected"

        fun newInstance(avatarUrl: String?, isFreeTrialSelected: Boolean): SubscriptionVipCongratsDialog {
            val args = Bundle()
            args.putBoolean(KEY_FREE_TRIAL_SELECTED, isFreeTrialSelected)
            // A null URL is left out of the bundle, so onCreate keeps recipientAvatarUrl null.
            avatarUrl?.let { args.putString(KEY_AVATAR_URL, it) }
            val dialog = SubscriptionVipCongratsDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
