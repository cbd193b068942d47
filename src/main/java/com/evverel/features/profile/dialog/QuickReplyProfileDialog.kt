/*
 * Shows a non-cancelable dialog that offers to send one preset question to a single recipient,
 * then tells the hosting context to close. newInstance packs the question, recipient id, name and
 * optional avatar URL into the arguments. onCreate reads them back, and onViewCreated binds them
 * to the views and wires the buttons. Sending starts the request, tracks the tap and closes the
 * host in the same step, without waiting for the outcome. The host must implement
 * QuickReplyDialogListener, because onAttach casts the attaching context to it.
 */
package com.evverel.features.profile.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.features.asking.ComposeQuestionRemoteRepository
import com.evverel.features.asking.ComposeQuestionRepository
import com.evverel.network.error.APIError

import org.koin.android.ext.android.inject

class QuickReplyProfileDialog : DialogFragment() {

    private val actionTrackerBI: ActionTrackerBI by inject()

    private lateinit var questionText: String
    private lateinit var recipientId: String
    private lateinit var recipientName: String
    private var recipientAvatarUrl: String? = null
    private lateinit var quickReplyActionBtn: Button

    private var externalListener: QuickReplyDialogListener? = null

    interface QuickReplyDialogListener {
        fun close()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the attaching context does not implement
        // QuickReplyDialogListener.
        externalListener = context as QuickReplyDialogListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The question, id and name are required: a missing key makes the non-null assertion
            // throw.
            questionText = it.getString(EXTRA_QUESTION_TEXT)!!
            recipientId = it.getString(EXTRA_RECIPIENT_ID)!!
            recipientName = it.getString(EXTRA_RECIPIENT_NAME)!!
            // The avatar key is only written when newInstance received a non-null URL, so its
            // absence leaves recipientAvatarUrl null and the placeholder shows.
            if (it.containsKey(EXTRA_RECIPIENT_AVATAR_URL)) {
                recipientAvatarUrl = it.getString(EXTRA_RECIPIENT_AVATAR_URL)!!
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_profile_quick_reply, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back and outside touches cannot cancel the dialog, so it ends through the close button,
        // the send button or the host.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        applyLayout(view)
        handleBackPress()
        trackPopupOpen()
    }

    private fun applyLayout(view: View) {
        val recipientAvatar = view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture)
        recipientAvatar.setRounded(true)
        recipientAvatar.setPlaceholder(R.drawable.ic_empty_avatar)
        recipientAvatarUrl?.let { recipientAvatar.setImageUrl(it) }

        val recipientNameLabel = view.findViewById<AppCompatTextView>(R.id.quickReplyTextLine2)
        recipientNameLabel.text = recipientName

        quickReplyActionBtn = view.findViewById<Button>(R.id.quickReplyActionBtn).apply {
            text = getString(R.string.quick_replies_popup_button, "👋")
            setOnClickListener {
                // The button is disabled first so that a second tap cannot send the question
                // twice.
                isEnabled = false
                sendQuestion()
                trackSendClickEvent()
                // The host is closed right away and does not wait for sendQuestionCallback, so the
                // user never sees a success state.
                closeHostActivity()
            }
        }

        val closeQuickReplyBtn = view.findViewById<AppCompatImageView>(R.id.quickReplyCloseBtn)
        closeQuickReplyBtn.setOnClickListener {
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
            trackCloseEvent()
            closeHostActivity()
        }
    }

    private fun sendQuestion() {
        // The question goes to exactly one recipient, the id passed to newInstance.
        val askTo = listOf(recipientId)
        val repository = ComposeQuestionRemoteRepository()
        repository.sendQuestion(
            questionText, askTo,
            false, true,
            sendQuestionCallback
        )
    }

    // Tracks the back key as a close event without consuming it
    private fun handleBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if ((event?.action == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                trackCloseEvent()
            }

            // Returning false leaves the key unconsumed, so the dialog's normal key handling still
            // runs.
            false
        }
    }

    private val sendQuestionCallback = object : ComposeQuestionRepository.SimpleCallback() {
        override fun questionDeliveryError(error: APIError) {
            // After the fragment detaches there is no context, so a late delivery error is dropped
            // without a toast.
            val ctx = context ?: return
            Toast.makeText(ctx, R.string.settings_unsubscribe_failure_title, Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun trackCloseEvent() = actionTrackerBI.trackActionClose(TRACKING_SCREEN_LABEL)

    private fun trackSendClickEvent() = actionTrackerBI.sendActionToBI(
        TRACKING_SCREEN_LABEL,
        "Reply"
    )

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling also closes the host, matching the close and send paths.
        closeHostActivity()
    }

    private fun closeHostActivity() {
        externalListener?.close()
    }

    private fun trackPopupOpen() {
        actionTrackerBI.trackDialogShow(TRACKING_SCREEN_LABEL)
    }

    companion object {
        const val TAG = "QuickReplyProfileDialog"

        private const val TRACKING_SCREEN_LABEL = "Quick Replies"


        const val EXTRA_QUESTION_TEXT = "question_text"
        const val EXTRA_RECIPIENT_ID = "recipient_id"
        const val EXTRA_RECIPIENT_NAME = "recipient_name"
        const val EXTRA_RECIPIENT_AVATAR_URL = "recipient_avatar_url"

        @JvmStatic
        fun newInstance(
            questionText: String,
            recipientId: String,
            recipientName: String,
            recipientAvatarUrl: String?
        ): QuickReplyProfileDialog = QuickReplyProfileDialog().apply {
            arguments = Bundle().apply {
                putString(EXTRA_QUESTION_TEXT, questionText)
                putString(EXTRA_RECIPIENT_ID, recipientId)
                putString(EXTRA_RECIPIENT_NAME, recipientName)
                // A null URL is simply omitted rather than stored, which is why onCreate checks
                // containsKey before reading it.
                recipientAvatarUrl?.let { putString(EXTRA_RECIPIENT_AVATAR_URL, it) }
            }
        }
    }
}
