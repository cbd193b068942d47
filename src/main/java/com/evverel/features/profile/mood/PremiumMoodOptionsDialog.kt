/*
 * Offers ways to obtain a premium mood: paying coins, watching a rewarded video, or cancelling.
 * newInstance stores the mood as Gson JSON plus a video-error flag in the fragment arguments, and
 * onCreate reads both back before onCreateDialog runs. onCreateDialog combines the two
 * AppConfiguration switches with that flag to choose a button layout for the ViewStub, or to show
 * nothing. Each button dismisses the dialog and then reports the choice through
 * MoodOptionsListener, which must be assigned before onCreateDialog. When no option applies, the
 * listener's setMoodToProfile is called instead.
 */
package com.evverel.features.profile.mood

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.extensions.setVisible
import com.google.gson.Gson

class PremiumMoodOptionsDialog : DialogFragment() {

    /**
     * When true, the video option is withheld even if the configuration enables it.
     */
    private var isRewardVideoError = false
    /**
     * Restored from the arguments in onCreate; its id selects the coin price.
     */
    private lateinit var mood: Mood
    /**
     * Set by newInstance, and again by the host screen when the system recreates the dialog.
     */
    lateinit var moodOptionsListener: MoodOptionsListener

    companion object {
        private const val EXTRA_MOOD = "mood"
        private const val EXTRA_REWARD_VIDEO_ERROR = "isRewardVideoError"

        /**
         * The mood and the video error go in the arguments, which onCreate reads, so a dialog
         * the system recreates has them too.
         */
        fun newInstance(
            mood: Mood,
            isRewardVideoError: Boolean,
            moodOptionsListener: MoodOptionsListener
        ): PremiumMoodOptionsDialog {
            return PremiumMoodOptionsDialog().apply {
                this.moodOptionsListener = moodOptionsListener
                arguments = Bundle().apply {
                    // The mood travels as a JSON string, so Mood must serialize and deserialize
                    // through Gson without losing fields.
                    putString(EXTRA_MOOD, Gson().toJson(mood))
                    putBoolean(EXTRA_REWARD_VIDEO_ERROR, isRewardVideoError)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the dialog was built without arguments, so instances must
        // come from newInstance.
        mood = Gson().fromJson(requireArguments().getString(EXTRA_MOOD), Mood::class.java)
        isRewardVideoError = requireArguments().getBoolean(EXTRA_REWARD_VIDEO_ERROR)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_mood_change_options, null)

        val titleView = dialogView.findViewById<TextView>(R.id.mood_change_title)
        val textView = dialogView.findViewById<TextView>(R.id.mood_change_text)
        val buttonsStub = dialogView.findViewById<ViewStub>(R.id.mood_change_button_stub)

        val appConfiguration = AppConfiguration.instance()

        // Example: configuration enabled but isRewardVideoError true gives false, which hides the
        // video button and the message text.
        val isPremiumMoodForRewardedVideoEnabled =
            appConfiguration.isPremiumMoodForRewardedVideoEnabled && !isRewardVideoError
        val isMoodForCoinsEnabled = appConfiguration.isMoodForCoinsEnabled

        // Decides whether any dialog is shown; it stays false only when coins are disabled and the
        // video option is unavailable.
        var displayErrorDialog = false
        var title = ""
        var message = ""

        // With coins enabled the coin layout is always used, and the message is filled only when a
        // video is also available.
        if (isMoodForCoinsEnabled) {
            title = getString(R.string.profile_mood_premium_moods_alert_title_with_coins)
            buttonsStub.layoutResource = R.layout.buttons_mood_change_for_coins_and_rv

            message = if (isPremiumMoodForRewardedVideoEnabled) {
                getString(R.string.profile_mood_premium_moods_alert_message_with_coins, "\uD83D\uDD25")
            } else {
                ""
            }
            displayErrorDialog = true
        } else {
            // Without coins, the dialog exists only if the video option is available.
            if (isPremiumMoodForRewardedVideoEnabled) {
                buttonsStub.layoutResource = R.layout.buttons_mood_change

                title = getString(R.string.profile_mood_premium_moods_alert_title)
                val longMessage1 = getString(R.string.profile_mood_premium_moods_alert_message1)
                val longMessage2 = getString(R.string.profile_mood_premium_moods_alert_message2)
                message = "$longMessage1 $longMessage2"
                displayErrorDialog = true
            }
        }

        if (displayErrorDialog) {
            // layoutResource was set in both branches that reach here; the buttons live in the
            // inflated layout, so lookups must follow this call.
            buttonsStub.inflate()

            titleView.text = title
            textView.text = message

            // In the coin-only case the message is empty, so its view is hidden rather than left
            // blank.
            if (!isPremiumMoodForRewardedVideoEnabled) {
                textView.setVisible(false)
            }

            val transferCoinsButton = dialogView.findViewById<AppCompatTextView>(R.id.mood_change_pay_for_coins_btn)
            // The safe call skips setup when the inflated layout has no pay button.
            transferCoinsButton?.let {
                transferCoinsButton.text = getString(
                    R.string.profile_mood_for_coins_caps,
                    appConfiguration.getPremiumMoodPrice(mood.id).toString(),
                    "\uD83D\uDD25"
                )
                transferCoinsButton.setOnClickListener {
                    // Dismissing before the callback means the listener acts after the dialog is
                    // closing.
                    dismiss()
                    moodOptionsListener.onPayClicked()
                }
            }

            // Used without a null check, so every button layout chosen above must contain this
            // view.
            val watchVideoButton = dialogView.findViewById<AppCompatTextView>(R.id.mood_change_watch_ad_btn)
            if (isPremiumMoodForRewardedVideoEnabled) {
                watchVideoButton.setOnClickListener {
                    dismiss()
                    moodOptionsListener.onWatchAdClicked()
                }
            } else {
                watchVideoButton.setVisible(false)
            }

            // The cancel button is also looked up without a null check and must exist in both
            // layouts.
            dialogView.findViewById<AppCompatTextView>(R.id.mood_change_cancel_btn).setOnClickListener {
                dismiss()
                moodOptionsListener.onCancelClicked()
            }

            alertDialogBuilder.setView(dialogView)
            return alertDialogBuilder.create()
        } else {
            // No option applies, so the mood is applied directly and an empty dialog is returned
            // only because onCreateDialog must return one.
            moodOptionsListener.setMoodToProfile()
            dismiss()
            return alertDialogBuilder.create()
        }
    }

    /**
     * Exactly one of these is called per dialog: setMoodToProfile when nothing is offered,
     * otherwise the method for the button pressed.
     */
    interface MoodOptionsListener {
        fun onWatchAdClicked()
        fun setMoodToProfile()
        fun onPayClicked()
        fun onCancelClicked()
    }
}
