/*
 * Shows the congratulation popup after a VIP purchase, with the buyer's avatar and either trial or
 * paid wording. newInstance packs the avatar URL and the trial flag into the arguments, and
 * onCreate reads them back before applyLayout sets the texts. The action button, the close icon
 * and onCancel all go through onCloseAction. On the paid path, that method opens the
 * coins-rewarded dialog before dismissing this one, while the trial path just dismisses.
 */
package com.evverel.features.purchases.ui.dialog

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
import com.evverel.features.purchases.ui.openaction.SubscriptionCoinsRewardedDialogOpenAction
import com.evverel.util.DimenUtils

class SubscriptionVipCongratsDialog : DialogFragment() {
    private lateinit var claimCoinsBtn: Button
    /**
     * Chooses both the wording in applyLayout and whether closing leads on to the coins-rewarded
     * dialog.
     */
    private var isFreeTrialSelected: Boolean = false
    private var recipientAvatarUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A key is read only when it is present, so a missing avatar leaves recipientAvatarUrl
        // null and the placeholder image stays.
        arguments?.let {
            if (it.containsKey(EXTRA_AVATAR_URL)) {
                recipientAvatarUrl = it.getString(EXTRA_AVATAR_URL)
            }

            if (it.containsKey(EXTRA_IS_FREE_TRIAL_SELECTED)) {
                isFreeTrialSelected = it.getBoolean(EXTRA_IS_FREE_TRIAL_SELECTED)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_subscription_vip_congrats, container)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The dialog can't be dismissed with back or an outside tap, so the user leaves only
        // through the two buttons handled below.
        dialog?.setCancelable(false)
        // Clears the window background so the layout's own shape shows instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        applyLayout(view)
    }

    private fun applyLayout(view: View) {
        val avatarImageView = view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture)
        avatarImageView.setRounded(true)
        avatarImageView.setPlaceholder(R.drawable.ic_empty_avatar)
        recipientAvatarUrl?.let { avatarImageView.setImageUrl(it) }

        val congratsTitle = view.findViewById<AppCompatTextView>(R.id.vipCongratsTitle)
        claimCoinsBtn = view.findViewById(R.id.vipCongratsActionBtn)
        claimCoinsBtn.setOnClickListener {
            onCloseAction()
        }

        // The trial variant also shows the footer and adds a top margin to the header. The paid
        // variant leaves the footer as the layout defines it.
        if (isFreeTrialSelected) {
            congratsTitle.text = getString(R.string.subscription_pop_up_header_trial, "\uD83D\uDC4C")
            claimCoinsBtn.text = getString(R.string.ads_sorry_popup_ok_button)
            val vipCongratsFooter = view.findViewById<AppCompatTextView>(R.id.vipCongratsFooter)
            vipCongratsFooter.setVisible(true)
            vipCongratsFooter.text = getString(R.string.subscription_pop_up_footer_trial, "\uD83D\uDD25")
            // Header margin while footer text visible
            val vipCongratsHeader = view.findViewById<AppCompatTextView>(R.id.vipCongratsHeader)
            val lp = vipCongratsHeader.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(0, DimenUtils.pixelToDp(50), 0, 0)
            vipCongratsHeader.layoutParams = lp
        } else {
            congratsTitle.text = getString(R.string.subscription_pop_up_header, "\uD83D\uDC51")
            claimCoinsBtn.text = getString(R.string.subscription_button, "\uD83D\uDD25")
        }

        val close = view.findViewById<AppCompatImageView>(R.id.closeBtn)
        close.setOnClickListener {
            onCloseAction()
        }
    }

    /**
     * Cancellation is routed through the same close logic, so a paid purchase still leads to the
     * coins dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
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
        // The next dialog is opened while this fragment is still attached, because requireActivity
        // throws once it has been detached.
        val openAction =
            SubscriptionCoinsRewardedDialogOpenAction()
        openAction.execute(requireActivity())
        closeDialog()
    }

    /**
     * Dismissing allowing state loss avoids the exception thrown when a dismissal commits after
     * the activity has saved its state.
     */
    private fun closeDialog() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "SubscriptionVipCongratsDialog"
        const val EXTRA_AVATAR_URL = "avatar_url"
        const val EXTRA_IS_FREE_TRIAL_SELECTED = "is_free_trial_selected"

        /**
         * The trial flag is always stored, but the avatar URL is stored only when it is non-null.
         */
        @JvmStatic
        fun newInstance(
            userAvatarUrl: String?,
            isFreeTrialSelected: Boolean = false,
        ): SubscriptionVipCongratsDialog {
            return SubscriptionVipCongratsDialog().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(EXTRA_IS_FREE_TRIAL_SELECTED, isFreeTrialSelected)
                        userAvatarUrl?.let {
                            putString(EXTRA_AVATAR_URL, userAvatarUrl)
                        }
                    }
            }
        }
    }
}
