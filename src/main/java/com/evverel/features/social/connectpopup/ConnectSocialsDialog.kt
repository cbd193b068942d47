/*
 * Shows a popup asking the user to connect social accounts, with header and body text picked from
 * the current user's gender id. The host activity gets the connect request through
 * ConnectSocialsActionListener, which is captured in onAttach and released in onDetach.
 * onViewCreated styles the window, hooks the back key, wires both buttons and logs a show event.
 * The back-key dismiss, the close-button dismiss and the connect action are each reported to the
 * action tracker under one fixed screen name.
 */
package com.evverel.features.social.connectpopup

import android.content.Context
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
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import org.koin.android.ext.android.inject

class ConnectSocialsDialog : DialogFragment() {

    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()

    /**
     * Held only between onAttach and onDetach, so a click after detach reaches no listener.
     */
    private var actionListener: ConnectSocialsActionListener? = null

    interface ConnectSocialsActionListener {
        fun onConnectSocials()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement ConnectSocialsActionListener, or this cast throws
        // ClassCastException when the dialog attaches.
        actionListener = context as ConnectSocialsActionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_connect_socials, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.CoinsRewardDialogTheme)
        }

        handleBackPress()
        applyLayout(view)
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_NAME)
    }

    private fun handleBackPress() {
        // Tracking fires on ACTION_UP only, so one back press logs one dismiss rather than one
        // each for down and up.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackDismissEvent()
            }
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // dismisses it and this listener only adds tracking.
            false
        }
    }

    private fun trackDismissEvent() {
        actionTrackerBI.trackActionDismiss(TRACKING_SCREEN_NAME)
    }

    override fun onDetach() {
        super.onDetach()
        actionListener = null
    }

    private fun applyLayout(view: View) {
        view.findViewById<AppCompatImageView>(R.id.connectSocialsCloseBtn)
            .setOnClickListener {
                // Allowing state loss avoids the IllegalStateException that a plain dismiss throws
                // after the host has saved its state.
                this@ConnectSocialsDialog.dismissAllowingStateLoss()
                trackDismissEvent()
            }

        view.findViewById<Button>(R.id.connectSocialsConnectBtn).setOnClickListener {
            // The listener is notified before the dismiss call, so the host gets the request even
            // though the dialog then closes.
            actionListener?.onConnectSocials()
            this@ConnectSocialsDialog.dismissAllowingStateLoss()
            actionTrackerBI.trackActionConnect(TRACKING_SCREEN_NAME)
        }

        val titleTextView = view.findViewById<AppCompatTextView>(R.id.connectSocialsHeader)
        val bodyTextView = view.findViewById<AppCompatTextView>(R.id.connectSocialsBody)

        // 1 = female, 2 = male
        when (userManager.user.genderId) {
            1 -> {
                titleTextView.setText(R.string.settings_connect_social_header_female)
                bodyTextView.setText(R.string.settings_connect_social_body_female)
            }
            2 -> {
                titleTextView.setText(R.string.settings_connect_social_header_male)
                bodyTextView.setText(R.string.settings_connect_social_body_male)
            }
            else -> {
                titleTextView.setText(R.string.settings_connect_social_header_no_gender)
                bodyTextView.setText(R.string.settings_connect_social_body_no_gender)
            }
        }
    }

    companion object {

        /**
         * Shared by the show, dismiss and connect events so all three are logged under the same
         * screen name.
         */
        private const val TRACKING_SCREEN_NAME = "social_in_settings"

        @JvmStatic
        fun newInstance(): ConnectSocialsDialog = ConnectSocialsDialog()
    }
}
