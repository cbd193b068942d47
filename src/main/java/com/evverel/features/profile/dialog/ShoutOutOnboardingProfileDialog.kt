/*
 * A non-cancelable dialog shows an optional avatar and one button that sends an onboarding
 * shoutout through ComposeQuestionRemoteRepository. newInstance stores the avatar URL in the
 * arguments, and onCreate reads it back. onViewCreated sets up the window, binds the layout,
 * blocks the back key and logs the display. A tap disables the button, sends the request and logs
 * the click. Both the success and the error callback dismiss the dialog, and only success clears
 * the onboarding flag in LocalStorage.
 */
package com.evverel.features.profile.dialog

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
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.extensions.setVisible
import com.evverel.features.asking.ComposeQuestionRemoteRepository
import com.evverel.features.asking.ComposeQuestionRepository
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.inject

class ShoutOutOnboardingProfileDialog : DialogFragment() {

    /**
     * Koin resolves these lazily on first access, so they are only needed by the time a tracking
     * call or callback runs.
     */
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * Stays null when no URL was passed, so the placeholder image remains.
     */
    private var avatarUrl: String? = null
    private lateinit var sendShoutOutBtn: Button
    private val statisticsManager: StatisticsManager = StatisticsManager.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance puts this key only for a non-null URL, so the value read here is non-null.
        if (arguments != null && arguments!!.containsKey(AVATAR_URL)) {
            avatarUrl = arguments!!.getString(AVATAR_URL)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses a quick-reply layout; applyLayout hides the views this dialog does not use.
        return inflater.inflate(R.layout.dialog_profile_quick_reply, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Together with the key listener, this leaves closing to the two send callbacks.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)
        applyLayout(view)
        handleBackPress()
        // Runs on every view creation, so a recreated view logs the display again.
        trackPopupOpen()
    }

    private fun applyLayout(view: View) {
        view.findViewById<View>(R.id.quickReplyTextLine1).setVisible(false)
        view.findViewById<View>(R.id.quickReplyCloseBtn).setVisible(false)
        val profilePicture = view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture)
        profilePicture.setRounded(true)
        profilePicture.setPlaceholder(R.drawable.ic_empty_avatar)
        avatarUrl?.let { profilePicture.setImageUrl(it) }
        view.findViewById<AppCompatTextView>(R.id.quickReplyTextLine2).text =
            getString(R.string.profile_shoutout_onboarding_popup_title)
        sendShoutOutBtn = view.findViewById(R.id.quickReplyActionBtn)
        sendShoutOutBtn.text = getString(R.string.quick_replies_popup_button, "\uD83D\uDC4B")
        sendShoutOutBtn.setOnClickListener {
            // Disabled before sending so repeated taps cannot fire several requests. It is never
            // re-enabled because both outcomes dismiss the dialog.
            sendShoutOutBtn.isEnabled = false
            sendShoutOut()
            trackSendClickEvent()
        }
    }

    private fun sendShoutOut() {
        val repository = ComposeQuestionRemoteRepository()
        repository.sendShoutoutOnboarding(sendShoutOutCallback)
    }

    /**
     * Built when the fragment is constructed; localStorage and context are read only when the
     * callback fires.
     */
    private val sendShoutOutCallback = object : ComposeQuestionRepository.SimpleCallback() {

        override fun shoutoutDeliverySuccess() {
            super.shoutoutDeliverySuccess()
            // Clearing the flag only here means a failed send leaves the stored onboarding state
            // unchanged.
            localStorage.setShouldShowShoutoutOnboarding(false)
            closeDialog()
        }

        override fun questionDeliveryError(error: APIError) {
            super.questionDeliveryError(error)
            // context is null once the fragment is detached; the toast is then skipped but the
            // dismiss still runs.
            context?.let { Toast.makeText(it, R.string.settings_unsubscribe_failure_title, Toast.LENGTH_LONG).show() }
            closeDialog()
        }
    }

    // Swallows the back key release so the dialog stays open
    private fun handleBackPress() {
        // Returning true consumes the event; every other key event passes through.
        dialog?.setOnKeyListener { _, keyCode, event -> event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK }
    }

    private fun trackSendClickEvent() {
        actionTrackerBI.sendActionToBI(TRACKING_SCREEN_LABEL, "Say hi")
        statisticsManager.addInstantEvent(StatisticEventType.QUICK_INTRO_SHOUTOUT, "click_hi")
    }

    private fun trackPopupOpen() {
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_LABEL)
        statisticsManager.addInstantEvent(StatisticEventType.QUICK_INTRO_SHOUTOUT, "popup_display")
    }

    private fun closeDialog() {
        // The state-loss variant avoids an IllegalStateException when a callback arrives after the
        // host saved its state.
        dismissAllowingStateLoss()
    }

    companion object {
        const val AVATAR_URL = "avatar_url"
        private const val TRACKING_SCREEN_LABEL = "Shoutout onboarding"
        const val TAG = "ShoutOutOnboardingProfileDialog"

        @JvmStatic
        fun newInstance(avatarUrl: String?): ShoutOutOnboardingProfileDialog {
            val instance = ShoutOutOnboardingProfileDialog()
            val args = Bundle()
            // With a null URL the key is left out, and onCreate then keeps avatarUrl null.
            avatarUrl?.let { args.putString(AVATAR_URL, it) }
            instance.arguments = args
            return instance
        }
    }
}
