/*
 * Shows a popup that cannot be cancelled and lets the user send an onboarding shout-out, reusing
 * the quick-reply dialog layout. The avatar URL goes from newInstance through the fragment
 * arguments into onCreate, and then into the profile image in applyLayout. A click on the action
 * button disables it, starts a remote send with a shared callback, and records the click. On
 * success the callback clears the stored onboarding flag, and on error it shows a toast; it
 * dismisses the dialog in both cases. The popup display and the click are each reported to both
 * the BI tracker and the statistics manager.
 */
package com.evverel.profile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.asking.ComposeQuestionRemoteRepository
import com.evverel.asking.ComposeQuestionRepository
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.extensions.setVisible
import com.evverel.network.error.APIError
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import org.koin.android.ext.android.inject

class ShoutOutOnboardingProfileDialog : DialogFragment() {

    private val localStorage by inject<LocalStorage>()
    private val statisticsManager: StatisticsManager = StatisticsManager.instance()
    private val actionTrackerBI by inject<ActionTrackerBI>()


    private var avatarUrl: String? = null

    private lateinit var sendShoutOutBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URL is read only when the key exists, and newInstance writes the key only for a
        // non-null URL. A null URL therefore leaves avatarUrl null, so the image keeps its
        // placeholder.
        arguments.takeIf {
            it?.containsKey(AVATAR_URL) ?: false
        }?.let { bundle ->
            avatarUrl = bundle.getString(AVATAR_URL)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_profile_quick_reply, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Turning off cancel, together with the key listener below, keeps the popup open until the
        // send finishes.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout(view)
        handleBackPress()
        trackPopupOpen()
    }

    private fun applyLayout(view: View) {
        view.findViewById<View>(R.id.quickReplyTextLine1).setVisible(false)
        view.findViewById<View>(R.id.quickReplyCloseBtn).setVisible(false)

        view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture).apply {
            setRounded(true)
            setPlaceholder(R.drawable.ic_placeholder_faceless_boy)
            avatarUrl?.let { setImageUrl(it) }
        }
        view.findViewById<AppCompatTextView>(R.id.quickReplyTextLine2).apply {
            text = getString(R.string.profile_shoutout_onboarding_popup_title)
        }
        sendShoutOutBtn = view.findViewById(R.id.quickReplyActionBtn)
        sendShoutOutBtn.text = getString(R.string.quick_replies_popup_button, "👋")
        sendShoutOutBtn.setOnClickListener {
            // The button is disabled before the request so that repeated taps cannot send twice.
            // It is never enabled again, because both outcomes close the dialog.
            sendShoutOutBtn.isEnabled = false
            sendShoutOut()
            trackSendClickEvent()
        }
    }

    private fun sendShoutOut() {
        ComposeQuestionRemoteRepository()
            .sendShoutoutOnboarding(sendShoutOutCallback)
    }

    private val sendShoutOutCallback = object : ComposeQuestionRepository.SimpleCallback() {
        override fun shoutoutDeliverySuccess() {
            super.shoutoutDeliverySuccess()
            // Only success clears this flag, so after an error the stored setting stays as it was.
            localStorage.setShouldShowShoutoutOnboarding(false)
            closeDialog()
        }

        override fun questionDeliveryError(error: APIError) {
            super.questionDeliveryError(error)
            // context is null once the fragment is detached; in that case the toast is skipped but
            // the dismiss still runs.
            context?.let { Toast.makeText(it, R.string.settings_unsubscribe_failure_title, Toast.LENGTH_LONG).show() }
            closeDialog()
        }
    }

    // Consumes the released back key so the dialog cannot be dismissed with it
    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            when {
                event == null -> false
                // Only the release of the back key is consumed; the key-down event still returns
                // false.
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }
    }

    private fun trackSendClickEvent() {
        actionTrackerBI.sendActionToBI("Shoutout onboarding", "Say hi")
        statisticsManager.addInstantEvent(StatisticEventType.QUICK_INTRO_SHOUTOUT, "click_hi")
    }

    private fun trackPopupOpen() {
        actionTrackerBI.trackDialogShow("Shoutout onboarding")
        statisticsManager.addInstantEvent(StatisticEventType.QUICK_INTRO_SHOUTOUT, "popup_display")
    }

    private fun closeDialog() {
        // This allows state loss because the callback can arrive after the host has saved its
        // state, when a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val AVATAR_URL = "avatar_url"

        fun newInstance(avatarUrl: String?) = ShoutOutOnboardingProfileDialog().apply {
            val bundle = Bundle()
            avatarUrl?.let { bundle.putString(AVATAR_URL, it) }
            arguments = bundle
        }
    }
}
