/*
 * Shows a dialog offering the ways to get a premium mood: paying coins, watching a rewarded ad, or
 * cancelling. newInstance stores the mood in the arguments as Gson JSON, and onCreate reads it
 * back. onCreateDialog, which the fragment calls after onCreate, then builds the view. Two
 * configuration flags choose the button layout and decide which buttons and text are shown. Each
 * button dismisses the dialog before calling the matching MoodOptionsListener method.
 */
package com.evverel.profile.mood

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.extensions.setVisible
import com.google.gson.Gson

class PremiumMoodOptionsDialog : DialogFragment() {

    /**
     * The listener is set by newInstance and again by the host screen when the system recreates
     * the dialog; the mood is read in onCreate from the arguments that newInstance fills.
     */
    lateinit var moodOptionsListener: MoodOptionsListener
    private lateinit var mood: Mood

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments were set, so this dialog has to be created
        // through newInstance.
        mood = Gson().fromJson(requireArguments().getString(EXTRA_MOOD), Mood::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(lifecycleActivity)
        val inflater = LayoutInflater.from(context)
        // The view is inflated with no parent because the AlertDialog hosts it; the suppression
        // silences the lint warning about the null root.
        @SuppressLint("InflateParams") val dialogContent = inflater.inflate(R.layout.dialog_mood_change_options, null)
        val titleTextView = dialogContent.findViewById<TextView>(R.id.mood_change_title)
        val descriptionTextView = dialogContent.findViewById<TextView>(R.id.mood_change_text)
        val buttonStub = dialogContent.findViewById<ViewStub>(R.id.mood_change_button_stub)

        val title: String
        val description: String
        val showRewardedVideoAds = AppConfiguration.instance().shouldShowRewardedVideoAds()

        // Either flag selects the coins layout and texts. For example, with coins on and ads off,
        // the coins layout is used, but the description and the watch-ad button are hidden further
        // down.
        if (AppConfiguration.instance().isMoodForCoinsEnabled() || showRewardedVideoAds) {
            buttonStub.layoutResource = R.layout.buttons_mood_change_with_coins
            title = getString(R.string.profile_mood_premium_moods_alert_title_with_coins)
            description = getString(R.string.profile_mood_premium_moods_alert_message_with_coins, "\uD83D\uDD25")
        } else {
            buttonStub.layoutResource = R.layout.buttons_mood_change
            title = getString(R.string.profile_mood_premium_moods_alert_title)
            description = getString(R.string.profile_mood_premium_moods_alert_message1) + " " + getString(R.string.profile_mood_premium_moods_alert_message2)
        }

        // The stub's layout must be chosen before inflate. The button lookups below come after
        // this call because those buttons live in the inflated layout.
        buttonStub.inflate()

        titleTextView.text = title
        descriptionTextView.text = description

        if (!showRewardedVideoAds) {
            descriptionTextView.setVisible(false)
        }

        val changeWithCoinsButton = dialogContent.findViewById<AppCompatTextView>(R.id.mood_change_pay_for_coins_btn) //absent in some button layouts
        if (changeWithCoinsButton != null) {
            val config = AppConfiguration.instance()
            // The price is looked up in the configuration by this mood's id, so mood must already
            // have been parsed in onCreate.
            changeWithCoinsButton.text = getString(R.string.profile_mood_for_coins_caps, config.getPremiumMoodPrice(mood.id).toString(), "\uD83D\uDD25")
            changeWithCoinsButton.setOnClickListener {
                dismiss()
                moodOptionsListener.onPayClicked()
            }
        }

        // This is used without a null check, so every layout the stub can inflate must contain
        // this button; the same holds for the cancel button.
        val watchAdButton = dialogContent.findViewById<AppCompatTextView>(R.id.mood_change_watch_ad_btn)
        if (showRewardedVideoAds) {
            watchAdButton.setOnClickListener {
                dismiss()
                moodOptionsListener.onWatchAdClicked()
            }
        } else {
            watchAdButton.setVisible(false)
        }

        val cancelButton = dialogContent.findViewById<AppCompatTextView>(R.id.mood_change_cancel_btn)
        cancelButton.setOnClickListener {
            dismiss()
            moodOptionsListener.onCancelClicked()
        }

        builder.setView(dialogContent)
        return builder.create()
    }

    interface MoodOptionsListener {
        fun onCancelClicked()

        fun onPayClicked()

        fun onWatchAdClicked()
    }

    companion object {
        private const val EXTRA_MOOD = "mood"

        /**
         * Use this instead of the constructor; it sets the listener and puts the mood in the
         * arguments.
         */
        fun newInstance(mood: Mood, moodOptionsListener: MoodOptionsListener): PremiumMoodOptionsDialog {
            val premiumMoodOptionsDialog = PremiumMoodOptionsDialog()
            premiumMoodOptionsDialog.moodOptionsListener = moodOptionsListener
            premiumMoodOptionsDialog.arguments = Bundle().apply { putString(EXTRA_MOOD, Gson().toJson(mood)) }
            return premiumMoodOptionsDialog
        }
    }
}
