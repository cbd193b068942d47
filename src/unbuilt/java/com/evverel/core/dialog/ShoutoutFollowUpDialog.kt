/*
 * Non-cancelable dialog that shows a quoted question and offers either to open its answer details
 * or to postpone. The companion factory packs the question id, text and user id into arguments,
 * which onCreateDialog reads back through requireArguments, so an instance built without getDialog
 * throws when shown. "Not now" stores a date in local storage and dismisses. "Show me" runs
 * OpenAnswerDetailsAction with a fixed source value. The show event and both choices are reported
 * to the action tracker under one label.
 */
package com.evverel.core.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evverel.R
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.databinding.ShoutoutCustomDialogBinding
import org.koin.android.ext.android.inject
import java.util.Locale

class ShoutoutFollowUpDialog : DialogFragment() {

    /**
     * Passed as the source argument to OpenAnswerDetailsAction when the positive button is
     * pressed.
     */
    private val shoutoutFollowUpSource = "0"

    /**
     * Nullable backing field, set in onCreateDialog and cleared in onDestroyView; the non-null
     * accessor throws if read outside that window.
     */
    private var _viewBinding: ShoutoutCustomDialogBinding? = null
    private val viewBinding: ShoutoutCustomDialogBinding
        get() = _viewBinding!!

    private val localStorage by inject<LocalStorage>()
    private val actionTrackerBI by inject<ActionTrackerBI>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close the dialog, so the user has to pick one of the
        // two buttons.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        actionTrackerBI.trackDialogShow("ShoutoutAnswersPopup")
        // Inflated without a parent because AlertDialog hosts the view through setView instead of
        // onCreateView.
        _viewBinding = ShoutoutCustomDialogBinding.inflate(LayoutInflater.from(lifecycleActivity))
        // The question text fills the format placeholder; a missing argument gives null, which
        // String.format prints as "null".
        viewBinding.textViewMessage.text = String.format(
            getString(R.string.misc_messages_shoutout_quoted),
            requireArguments().getString(QUESTION_TEXT)
        )

        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setView(viewBinding.root)
        alertDialog.setNegativeButton(
            getString(R.string.onboarding_location_move_to_settings_shoutout_alert_button_not_now).uppercase(
                Locale.getDefault()
            )
        ) { _, _ ->
            actionTrackerBI.trackActionCancel("ShoutoutAnswersPopup")
            // Records the "not now" choice before dismissing.
            localStorage.setShoutoutFollowUpNotNowDate()
            dismiss()
        }
        // No explicit dismiss here; AlertDialog buttons close the dialog themselves after the
        // click handler runs.
        alertDialog.setPositiveButton(R.string.misc_messages_show_me_caps) { _, _ ->
            actionTrackerBI.trackActionOk("ShoutoutAnswersPopup")
            // context is null once the fragment is detached, and then nothing is opened.
            context?.run {
                OpenAnswerDetailsAction(
                    requireArguments().getString(QUESTION_ID),
                    requireArguments().getString(USER_ID),
                    shoutoutFollowUpSource
                ).execute(this)
            }
        }

        return alertDialog.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held by the fragment.
        _viewBinding = null
    }

    companion object {

        private const val QUESTION_ID = "question_id"
        private const val QUESTION_TEXT = "question_text"
        private const val USER_ID = "user_id"

        /**
         * Builds the dialog with the arguments that onCreateDialog requires.
         */
        fun getDialog(
            questionId: String,
            userId: String,
            questionText: String
        ): ShoutoutFollowUpDialog {
            val bundle = Bundle().apply {
                putString(QUESTION_ID, questionId)
                putString(QUESTION_TEXT, questionText)
                putString(USER_ID, userId)
            }
            return ShoutoutFollowUpDialog().apply {
                arguments = bundle
            }
        }
    }
}
