/*
 * A non-cancelable dialog fragment that invites the user to connect a social network, with header
 * and body text chosen by the user's gender id. The host activity hears about the connect click
 * through ConnectSocialsActionListener, which is bound in onAttach and cleared in onDetach.
 * Showing, closing, back presses and connecting each send an analytics event tagged
 * "social_in_settings".
 */
package com.evverel.social.connectpopup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.user.UserManager
import org.koin.android.ext.android.inject

class ConnectSocialsDialog : DialogFragment() {

    /**
     * Non-null only between onAttach and onDetach, so a click after detach reaches no listener.
     */
    private var actionListener: ConnectSocialsActionListener? = null
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ConnectSocialsActionListener, or this cast throws
        // ClassCastException as the dialog attaches.
        actionListener = context as ConnectSocialsActionListener
    }

    interface ConnectSocialsActionListener {
        fun onConnectSocials()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_connect_socials, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        handleBackPress()
        applyLayout(view)
        // Runs on every view creation, so a recreated view logs another show event.
        actionTrackerBI.trackDialogShow("social_in_settings")
    }

    private fun handleBackPress() {
        // Only the key-up half of a back press is tracked, so one press logs one dismissal;
        // returning false leaves the key unconsumed for the dialog's own handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackDismissEvent()
            }
            false
        }
    }

    private fun trackDismissEvent() {
        actionTrackerBI.trackActionDismiss("social_in_settings")
    }

    override fun onDetach() {
        super.onDetach()
        actionListener = null
    }

    private fun applyLayout(view: View) {
        view.findViewById<AppCompatImageView>(R.id.connectSocialsCloseBtn).setOnClickListener {
            // Allowing state loss keeps a click made after the host saved its state from throwing.
            dismissAllowingStateLoss()
            trackDismissEvent()
        }
        view.findViewById<Button>(R.id.connectSocialsConnectBtn).setOnClickListener {
            // The listener is told before the dialog closes; if the fragment is already detached,
            // the call is skipped.
            actionListener?.onConnectSocials()
            dismissAllowingStateLoss()
            actionTrackerBI.trackActionConnect("social_in_settings")
        }

        val header: TextView = view.findViewById(R.id.connectSocialsHeader)
        val body: TextView = view.findViewById(R.id.connectSocialsBody)

        // Gender id 1 is female, 2 is male, anything else has no gender-specific text
        when (userManager.user.genderId) {
            1 -> {
                header.setText(R.string.settings_connect_social_header_female)
                body.setText(R.string.settings_connect_social_body_female)
            }
            2 -> {
                header.setText(R.string.settings_connect_social_header_male)
                body.setText(R.string.settings_connect_social_body_male)
            }
            else -> {
                header.setText(R.string.settings_connect_social_header_no_gender)
                body.setText(R.string.settings_connect_social_body_no_gender)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments: the dialog reads the user's gender from the injected UserManager
         * when its view is built.
         */
        fun newInstance(): ConnectSocialsDialog {
            return ConnectSocialsDialog()
        }
    }
}
