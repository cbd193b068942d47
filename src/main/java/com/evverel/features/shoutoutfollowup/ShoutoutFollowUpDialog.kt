/*
 * Shows a popup that quotes a question and can open its answer details through
 * OpenAnswerDetailsAction. getDialog puts the question id, user id and question text into the
 * fragment arguments, and onCreateDialog reads them back when it builds an AlertDialog around the
 * inflated layout. The negative button tracks a cancel, saves the not-now date and dismisses,
 * while the positive button tracks an OK and opens the answer details.
 */
package com.evverel.features.shoutoutfollowup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.clickactions.OpenAnswerDetailsAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.ShoutoutCustomDialogBinding
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.inject
import java.util.Locale

internal class ShoutoutFollowUpDialog : DialogFragment() {

    private val localStorage: LocalStorage by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val shoutoutFollowUpSource = "0"

    private var _viewBinding: ShoutoutCustomDialogBinding? = null
    /**
     * Throws if read before onCreateDialog inflates the binding or after onDestroyView clears it.
     */
    private val viewBinding: ShoutoutCustomDialogBinding
        get() = requireNotNull(_viewBinding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss the popup, so the user has to pick one of
        // the two buttons.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs each time the dialog is built, including when the fragment is recreated.
        actionTrackerBI.trackDialogShow(SCREEN_LABEL)

        _viewBinding = ShoutoutCustomDialogBinding.inflate(LayoutInflater.from(activity))
        viewBinding.textViewMessage.text = String.format(
            getString(R.string.misc_messages_shoutout_quoted),
            requireArguments().getString(QUESTION_TEXT)
        )
        val layout = viewBinding.root
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setView(layout)
        dialogBuilder.setNegativeButton(
            getString(R.string.onboarding_location_move_to_settings_shoutout_alert_button_not_now).uppercase(
                Locale.getDefault()
            )
        ) { _, _ ->
            actionTrackerBI.trackActionCancel(SCREEN_LABEL)
            // Only the not-now path writes this date; the positive button leaves local storage
            // untouched.
            localStorage.setShoutoutFollowUpNotNowDate()
            dismiss()
        }
        dialogBuilder.setPositiveButton(R.string.misc_messages_show_me_caps) { dialog, which ->
            actionTrackerBI.trackActionOk(SCREEN_LABEL)
            // Context is null once the fragment is detached; the OK is still tracked, but no
            // details screen opens.
            context?.let {
                OpenAnswerDetailsAction(
                    requireArguments().getString(QUESTION_ID),
                    requireArguments().getString(USER_ID),
                    shoutoutFollowUpSource
                ).execute(it)
            }
        }
        return dialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold the layout after the fragment's view is gone.
        _viewBinding = null
    }

    companion object {
        private const val SCREEN_LABEL = "ShoutoutAnswersPopup"
        private const val QUESTION_ID = "question_id"
        private const val USER_ID = "user_id"
        private const val QUESTION_TEXT = "question_text"

        /**
         * Values go into the arguments bundle rather than constructor parameters because the
         * bundle survives when the system recreates the fragment.
         */
        fun getDialog(
            questionId: String,
            userId: String,
            questionText: String
        ): ShoutoutFollowUpDialog {
            val args = Bundle()
            args.putString(QUESTION_ID, questionId)
            args.putString(QUESTION_TEXT, questionText)
            args.putString(USER_ID, userId)
            val fragment = ShoutoutFollowUpDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
