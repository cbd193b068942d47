/*
 * Promo dialog that shows the current user's avatar and profile share link and lets them copy the
 * link to the clipboard. onCreateView inflates the layout. onViewCreated then makes the dialog
 * non-cancelable, clears the window background, wires the buttons and the back key, and logs the
 * show event. Tapping the action button copies the link and switches the header and button to an
 * active look. The close icon and the back key both log a close event under the same label as the
 * other events.
 */
package com.evverel.core.dialog.copylink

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
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.core.view.slidingPanel.ShareUserConfiguration
import com.evverel.user.UserManager
import com.evverel.util.url.UrlUtilities
import org.koin.android.ext.android.inject

class CopyLinkShareProfilePromoDialog : DialogFragment() {

    private val userManager by inject<UserManager>()
    private val actionTrackerBI by inject<ActionTrackerBI>()
    /**
     * Built on first use in applyLayout, after the fragment has a context, from the current user's
     * uid.
     */
    private val shareUserConfiguration: ShareUserConfiguration by lazy {
        ShareUserConfiguration(context, userManager.user.uid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_copy_link_share_profile, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back and outside taps do not dismiss; only the close icon does.
        dialog?.setCancelable(false)
        // A transparent window lets the layout's own background shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        applyLayout(view)
        handleBackPress()
        actionTrackerBI.trackDialogShow("copy_link share profile")
    }

    private fun applyLayout(layout: View) {
        val profileImageView: NetworkImageView = layout.findViewById(R.id.imageViewProfilePicture)
        profileImageView.setRounded(true)
        profileImageView.setPlaceholder(R.drawable.ic_empty_avatar)
        profileImageView.setImageUrl(userManager.user.avatarThumbUrl)

        val headerView: AppCompatTextView = layout.findViewById(R.id.copyLinkShareHeader)
        headerView.text = getString(R.string.share_s_promo_copy_link_default_header)

        val footerView: AppCompatTextView = layout.findViewById(R.id.copyLinkShareFooter)
        // A symbol character is supplied as the string resource's format argument.
        footerView.text = getString(R.string.share_s_promo_copy_link_note, "\u2764\ufe0f")

        val linkTextView: AppCompatTextView = layout.findViewById(R.id.copyLinkShareLink)
        // Only the displayed text drops the http prefix; the clipboard gets the full link from the
        // configuration.
        linkTextView.text = UrlUtilities.removeHttpPrefix(shareUserConfiguration.createLink())

        val actionBtn: Button = layout.findViewById(R.id.copyLinkShareActionBtn)
        actionBtn.text = getString(R.string.share_s_promo_copy_link_default_button, "\u261d\ufe0f")
        actionBtn.setOnClickListener {
            // Disabling the button right away means the copy and its tracking happen once per
            // showing.
            actionBtn.isEnabled = false
            headerView.text = getString(R.string.share_s_promo_copy_link_active_header)
            actionBtn.background = ContextCompat.getDrawable(layout.context, R.drawable.bg_rounded_button_white_border_50_radius)
            actionBtn.text = getString(R.string.share_s_promo_copy_link_active_button, "\u2705")
            shareUserConfiguration.copyLinkIntoClipboard()
            actionTrackerBI.trackActionCopy("copy_link share profile")
        }

        val closeBtn: AppCompatImageView = layout.findViewById(R.id.closeBtn)
        closeBtn.setOnClickListener {
            trackCloseEvent()
            // The state-loss variant avoids an exception when closing after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackCloseEvent()
            }
            // The event is left unconsumed; since the dialog is not cancelable, back still does
            // not close it.
            false
        }
    }

    private fun trackCloseEvent() {
        actionTrackerBI.trackActionClose("copy_link share profile")
    }

    companion object
}
