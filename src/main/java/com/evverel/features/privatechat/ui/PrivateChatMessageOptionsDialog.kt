/*
 * Shows an options dialog for one chat message with only a delete action; tapping it hands the
 * message to the host through ChatMessageOptionsDialogActions and closes the dialog. The message
 * travels as a Parcelable in the arguments that newInstance sets and is read back in onCreate, so
 * the dialog must be built with newInstance. The view binding lives from onCreateDialog until
 * onDestroyView.
 */
package com.evverel.features.privatechat.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.evverel.databinding.DialogAnswerChatOptionsMenuBinding
import com.evverel.extensions.setVisible
import com.evverel.model.domain.chat.ChatMessage
import kotlin.jvm.JvmStatic

class PrivateChatMessageOptionsDialog : DialogFragment() {

    private var _viewBinding: DialogAnswerChatOptionsMenuBinding? = null
    private val viewBinding get() = _viewBinding!!

    private lateinit var chatMessage: ChatMessage
    private var callback: ChatMessageOptionsDialogActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ChatMessageOptionsDialogActions, or this cast throws
        // ClassCastException when the dialog attaches.
        callback = context as ChatMessageOptionsDialogActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = arguments?.getParcelable<ChatMessage>(EXTRA_CHAT_MESSAGE)
        // Throws NullPointerException if the arguments lack the message, as with a dialog created
        // through the bare constructor.
        chatMessage = message!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        _viewBinding = DialogAnswerChatOptionsMenuBinding.inflate(LayoutInflater.from(context))

        val view = viewBinding.root

        viewBinding.chatMessageOptionDelete.setVisible(true)
        viewBinding.chatMessageOptionDelete.setOnClickListener {
            callback?.onMessageDeleteSelected(chatMessage)
            dismiss()
        }
        // Report and its spacer are hidden, leaving delete as the only option.
        viewBinding.chatMessageOptionReport.setVisible(false)
        viewBinding.chatMessageOptionSpace.setVisible(false)

        builder.setView(view)

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here the viewBinding getter throws until onCreateDialog inflates again.
        _viewBinding = null
    }

    /* Callback */
    interface ChatMessageOptionsDialogActions {
        fun onMessageDeleteSelected(chatMessage: ChatMessage)
    }

    companion object {
        private const val EXTRA_CHAT_MESSAGE = "chat_message"
        const val TAG = "PrivateChatMessageOptionsDialog"

        @JvmStatic
        fun newInstance(
            chatMessage: ChatMessage,
        ): PrivateChatMessageOptionsDialog {
            val dialog = PrivateChatMessageOptionsDialog()
            dialog.arguments = Bundle().apply {
                putParcelable(EXTRA_CHAT_MESSAGE, chatMessage)
            }
            return dialog
        }
    }
}
