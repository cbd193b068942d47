/*
 * Shows a non-cancelable popup with another user's avatar and name, built from the DialogInfo
 * passed through newInstance. Tapping the avatar opens that user's profile, the say-thanks button
 * opens a private chat with them, and the close button or back key closes the popup. Every path
 * that closes it first reports it to the waterfall repository as shown, and shows, clicks and
 * closes are sent to the BI tracker under one screen name.
 */
package com.evverel.features.privatechat.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.core.clickactions.OpenPrivateChatAction
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.dialog.waterfall.DialogWaterfallRepositoryImpl
import com.evverel.core.dialog.waterfall.WaterfallDialog
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.DialogPrivateChatsAnchorBinding
import com.evverel.model.domain.DialogInfo

import org.koin.android.ext.android.inject

class PrivateChatsAnchorDialog : DialogFragment(), WaterfallDialog {

    companion object {

        private const val TRACKING_LABEL_SAY_THANKS = "Say Thanks"
        private const val TRACKING_LABEL_AVATAR = "Avatar"
        private const val TRACKING_SCREEN_NAME = "Say Thanks"

        fun newInstance(dialogInfo: DialogInfo): PrivateChatsAnchorDialog {
            val dialog = PrivateChatsAnchorDialog()
            dialog.arguments = bundleOf(
                "dialog_info" to dialogInfo
            )
            return dialog
        }
    }

    private var _viewBinding: DialogPrivateChatsAnchorBinding? = null
    /**
     * Valid only while the binding is set from onCreateView; reading it while the binding is null
     * throws.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Read once on first use, and a missing "dialog_info" argument makes this throw, so the dialog
     * must be created through newInstance.
     */
    private val _dialogInfo: DialogInfo by lazy {
        requireArguments().getParcelable<DialogInfo>("dialog_info")!!
    }

    private val dialogWaterfallRepository = DialogWaterfallRepositoryImpl()
    private val biEventTracker: ActionTrackerBI by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = DialogPrivateChatsAnchorBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Not cancelable, so the back key does not dismiss the dialog on its own and
        // handleBackPress does that work instead.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        initUI()
        handleBackPress()
        biEventTracker.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    private fun initUI() {
        val privateChatAnchorData = _dialogInfo.getPrivateChatAnchorData()
        viewBinding.avatar.run {
            setRounded(true)
            setPlaceholder(R.drawable.ic_empty_avatar)
            setImageUrl(privateChatAnchorData.avatar)
            setOnClickListener {
                OpenUserProfileAction(privateChatAnchorData.login).execute(requireContext())
                biEventTracker.sendActionToBI(
                    TRACKING_SCREEN_NAME,
                    TRACKING_LABEL_AVATAR
                )
            }
        }
        viewBinding.name.text = privateChatAnchorData.userName
        viewBinding.sayThanksBtn.setOnClickListener {
            OpenPrivateChatAction("", privateChatAnchorData.login, "PCH_anchor_popup").execute(requireContext())
            markDialogShown()
            biEventTracker.sendActionToBI(
                TRACKING_SCREEN_NAME,
                TRACKING_LABEL_SAY_THANKS
            )
            // dismissAllowingStateLoss lets the dismissal go through even after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
        viewBinding.btnClose.setOnClickListener {
            trackDialogClose()
            markDialogShown()
            dismissAllowingStateLoss()
        }
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackDialogClose()
                markDialogShown()
                dismissAllowingStateLoss()
            }
            false
        }
    }

    private fun markDialogShown() {
        dialogWaterfallRepository.sendDialogWasShown(_dialogInfo)
    }

    private fun trackDialogClose() {
        biEventTracker.trackActionClose(TRACKING_SCREEN_NAME)
    }

    /**
     * Exposes the same lazily read argument to WaterfallDialog consumers.
     */
    override val dialogInfo: DialogInfo get() = _dialogInfo
}
