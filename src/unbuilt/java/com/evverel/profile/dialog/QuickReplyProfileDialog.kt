/*
 * Shows a modal popup with a recipient's avatar and name and a button that sends a fixed question
 * text to that one recipient. newInstance packs the inputs into the fragment arguments, onCreate
 * reads them back into fields, and onViewCreated builds the view, wires the buttons and records
 * the popup being shown. Sending, closing and cancelling each call the host's
 * QuickReplyDialogListener.close. The host activity must implement that interface, since onAttach
 * casts the context to it. Each user action is also reported to ActionTrackerBI under one shared
 * location name.
 */
package com.evverel.profile.dialog

import android.app.Dialog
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
import com.evverel.asking.ComposeQuestionRemoteRepository
import com.evverel.asking.ComposeQuestionRepository
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.network.error.APIError

import org.koin.android.ext.android.inject

class QuickReplyProfileDialog : DialogFragment() {

    private val actionTrackerBI: ActionTrackerBI by inject()

    /**
     * These lateinit fields are set in onCreate and read in applyLayout and sendQuestion. Reading
     * one before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var questionText: String
    private lateinit var recipientId: String
    private lateinit var recipientName: String
    private var recipientAvatarUrl: String? = null
    private lateinit var quickReplyActionBtn: Button

    private var externalListener: QuickReplyDialogListener? = null

    companion object {
        private const val QUESTION_TEXT_KEY = "question_text"
        private const val RECIPIENT_ID_KEY = "recipient_id"
        private const val RECIPIENT_NAME_KEY = "recipient_name"
        private const val RECIPIENT_AVATAR_URL_KEY = "recipient_avatar_url"
        private const val QUICK_REPLY_LOCATION = "Quick Replies"

        @JvmStatic
        fun newInstance(
            questionText: String,
            recipientId: String,
            recipientName: String,
            recipientAvatarUrl: String?,
        ) : QuickReplyProfileDialog {
            val dialog = QuickReplyProfileDialog()
            // The inputs go into the arguments Bundle so the fragment can rebuild them after
            // recreation. The avatar key is left out when the URL is null, so the containsKey
            // check in onCreate leaves recipientAvatarUrl null.
            val args = Bundle()
            args.putString(QUESTION_TEXT_KEY, questionText)
            args.putString(RECIPIENT_ID_KEY, recipientId)
            args.putString(RECIPIENT_NAME_KEY, recipientName)
            if (recipientAvatarUrl != null) {
                args.putString(RECIPIENT_AVATAR_URL_KEY, recipientAvatarUrl)
            }
            dialog.arguments = args
            return dialog
        }
    }

    interface QuickReplyDialogListener {
        fun close()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement QuickReplyDialogListener, this cast throws
        // ClassCastException.
        externalListener = context as QuickReplyDialogListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the block is skipped, the lateinit fields stay unset, and applyLayout
        // then throws when it reads recipientName.
        arguments?.let {
            questionText = it.getString(QUESTION_TEXT_KEY)!!
            recipientId = it.getString(RECIPIENT_ID_KEY)!!
            recipientName = it.getString(RECIPIENT_NAME_KEY)!!
            if (it.containsKey(RECIPIENT_AVATAR_URL_KEY)) {
                recipientAvatarUrl = it.getString(RECIPIENT_AVATAR_URL_KEY)!!
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_profile_quick_reply, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // As a non-cancelable dialog it ignores outside touches and the back key. The key listener
        // set in handleBackPress still receives back presses.
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.CoinsRewardDialogTheme)

        applyLayout(view)

        handleBackPress()
        trackPopupOpen()
    }

    private fun applyLayout(view: View) {
        val avatarView = view.findViewById<NetworkImageView>(R.id.imageViewProfilePicture)

        avatarView.setRounded(true)
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar)

        recipientAvatarUrl?.let { avatarView.setImageUrl(it) }

        val textView = view.findViewById<AppCompatTextView>(R.id.quickReplyTextLine2)
        textView.text = recipientName

        quickReplyActionBtn = view.findViewById(R.id.quickReplyActionBtn)
        quickReplyActionBtn.text = getString(R.string.quick_replies_popup_button, "👋")

        quickReplyActionBtn.setOnClickListener {
            // The button is disabled first so that repeated taps cannot send the question more
            // than once.
            quickReplyActionBtn.isEnabled = false
            sendQuestion()
            trackSendClickEvent()
            // The host is closed as soon as the request starts, not when it completes. The
            // delivery callback may therefore run after the fragment has gone.
            closeHostActivity()
        }

        val closeButton = view.findViewById<AppCompatImageView>(R.id.quickReplyCloseBtn)

        closeButton.setOnClickListener {
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss can throw
            // once the host's state has been saved.
            dismissAllowingStateLoss()
            trackCloseEvent()
            closeHostActivity()
        }
    }

    private fun sendQuestion() {
        val composeQuestionRepository =
            ComposeQuestionRemoteRepository()
        // The question goes to a list holding only recipientId, and the result is reported to
        // sendQuestionCallback.
        composeQuestionRepository.sendQuestion(
            questionText,
            listOf(recipientId),
            false,
            true,
            sendQuestionCallback
        )
    }

    /**
     * The callback is created with the fragment. It only handles delivery errors, and it skips the
     * toast when the fragment no longer has a context.
     */
    private val sendQuestionCallback = object : ComposeQuestionRepository.SimpleCallback() {
        override fun questionDeliveryError(error: APIError) {
            val ctx = context ?: return
            Toast.makeText(
                ctx,
                R.string.settings_unsubscribe_failure_title,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun handleBackPress() {
        // The back key sends both a down and an up event, so tracking only on ACTION_UP records
        // one close per press. Returning false leaves the key unconsumed.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                trackCloseEvent()
            }
            false
        }
    }

    private fun trackCloseEvent() {
        actionTrackerBI.trackActionClose(QUICK_REPLY_LOCATION)
    }

    private fun trackSendClickEvent() = actionTrackerBI.sendActionToBI(QUICK_REPLY_LOCATION, "Reply")

    /**
     * Any cancel path also asks the host to close, so the host does not stay open behind a
     * dismissed popup.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeHostActivity()
    }

    private fun closeHostActivity() {
        externalListener?.close()
    }

    private fun trackPopupOpen() = actionTrackerBI.trackDialogShow(QUICK_REPLY_LOCATION)
}
