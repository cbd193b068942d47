/*
 * Shows a non-cancelable promo dialog with the current user's avatar and a share link built by
 * ShareUserConfiguration, and lets the user copy that link once. onViewCreated sets up the window,
 * fills and wires the views in applyLayout, installs the back-key listener and records a
 * dialog-show event. The copy button switches the dialog into its active look, copies the link and
 * records a copy event. The close button and the back key both record a close event and dismiss.
 * All three events use the same screen label.
 */
package com.evverel.features.copylink

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.core.view.slidingPanel.ShareUserConfiguration
import com.evverel.util.url.UrlUtilities
import org.koin.android.ext.android.inject

class CopyLinkShareProfilePromoDialog : DialogFragment() {

    /**
     * Lazy, so it is built on first use in applyLayout, when the fragment has a context and
     * userManager, declared below, is already initialized.
     */
    private val shareUserConfiguration: ShareUserConfiguration by lazy {
        ShareUserConfiguration(context, userManager.user.uid)
    }

    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_copy_link_share_profile, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Outside taps do not dismiss the dialog; only back and the close button call dismiss.
        dialog?.setCancelable(false)
        // Replaces the window's default background with a transparent one so only the inflated
        // layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        applyLayout(view)
        handleBackPress()
        // Runs on every view creation, so a recreated view records another show event.
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_LABEL)
    }

    private fun applyLayout(view: View) {
        view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture).apply {
            setRounded(true)
            setPlaceholder(R.drawable.ic_empty_avatar)
            setImageUrl(userManager.user.avatarThumbUrl)
        }

        val copyLinkHeader = view.findViewById<AppCompatTextView>(R.id.copyLinkShareHeader).apply {
            text = getString(R.string.share_s_promo_copy_link_default_header)
        }

        view.findViewById<AppCompatTextView>(R.id.copyLinkShareFooter).apply {
            text = getString(R.string.share_s_promo_copy_link_note, "❤️")
        }

        view.findViewById<AppCompatTextView>(R.id.copyLinkShareLink).apply {
            // The link is generated here only for display and shown through
            // UrlUtilities.removeHttpPrefix; the clipboard copy below asks shareUserConfiguration
            // again.
            text = UrlUtilities.removeHttpPrefix(shareUserConfiguration.createLink())
        }

        val copyLinkShareActionButton = view.findViewById<Button>(R.id.copyLinkShareActionBtn).apply {
            text = getString(R.string.share_s_promo_copy_link_default_button, "☝️")
        }

        // Disabling the button first keeps repeated taps from copying and tracking again. The
        // header, background and text switch to their active versions and stay that way until
        // applyLayout runs on a new view.
        copyLinkShareActionButton.setOnClickListener {
            copyLinkShareActionButton.isEnabled = false
            copyLinkHeader.text = getString(R.string.share_s_promo_copy_link_active_header)
            copyLinkShareActionButton.background = ContextCompat.getDrawable(view.context, R.drawable.bg_rounded_button_white_border_50_radius)
            copyLinkShareActionButton.text = getString(R.string.share_s_promo_copy_link_active_button, "✅")

            shareUserConfiguration.copyLinkIntoClipboard()
            actionTrackerBI.trackActionCopy(TRACKING_SCREEN_LABEL)
        }

        view.findViewById<AppCompatImageView>(R.id.closeBtn).setOnClickListener {
            trackCloseEvent()
            // dismissAllowingStateLoss does not throw when the fragment state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    private fun handleBackPress() {
        // Back arrives as both ACTION_DOWN and ACTION_UP; tracking and closing only on UP counts one
        // close per press. Returning false leaves the key to the dialog's default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && (event.action == KeyEvent.ACTION_UP)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    trackCloseEvent()
                    dismissAllowingStateLoss()
                }
            }
            false
        }
    }

    private fun trackCloseEvent() {
        actionTrackerBI.trackActionClose(TRACKING_SCREEN_LABEL)
    }

    companion object {
        private const val TRACKING_SCREEN_LABEL = "copy_link share profile"
    }
}
