/*
 * Shows a small options menu for one chat message and reports the chosen action to the hosting
 * context, which must implement ChatMessageOptionsDialogActions. It must be created with
 * newInstance, because onCreate reads the message and the chat-owner flag from the arguments
 * bundle and fails if the bundle is absent. onCreateDialog then builds an AlertDialog from the
 * inflated layout, showing Delete and Report according to who wrote the message and who owns the
 * chat. Either choice calls back and dismisses.
 */
package com.evverel.features.answerchat.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.evverel.databinding.DialogAnswerChatOptionsMenuBinding
import com.evverel.extensions.setVisible
import com.evverel.model.domain.chat.ChatMessage

class AnswerChatMessageOptionsDialog : DialogFragment() {

    interface ChatMessageOptionsDialogActions {
        fun onMessageDeleteSelected(chatMessage: ChatMessage)
        fun onMessageReportSelected(chatMessage: ChatMessage)
    }

    private var _viewBinding: DialogAnswerChatOptionsMenuBinding? = null
    /**
     * Valid only from onCreateDialog until onDestroyView clears the backing field; reading it
     * outside that window throws.
     */
    private val viewBinding: DialogAnswerChatOptionsMenuBinding
        get() = _viewBinding!!

    private var callback: ChatMessageOptionsDialogActions? = null
    private lateinit var chatMessage: ChatMessage
    private var isChatOwner: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement the actions interface.
        callback = context as ChatMessageOptionsDialogActions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatMessage = arguments?.getParcelable<ChatMessage>(EXTRA_CHAT_MESSAGE)!!
        isChatOwner = arguments?.getBoolean(EXTRA_IS_CHAT_OWNER)!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        _viewBinding = DialogAnswerChatOptionsMenuBinding.inflate(LayoutInflater.from(context))

        val view: LinearLayout = viewBinding.root

        viewBinding.run {
            chatMessageOptionReport.setOnClickListener {
                callback?.onMessageReportSelected(chatMessage)
                dismiss()
            }
        }

        // There are three cases: an own message shows Delete and hides Report and the spacer; a
        // chat owner viewing another's message gets Delete while Report and the spacer keep the
        // layout's state; anyone else sees only Report.
        if (chatMessage.isOwn || isChatOwner) {
            viewBinding.chatMessageOptionDelete.setVisible(true)
            viewBinding.chatMessageOptionDelete.setOnClickListener {
                callback?.onMessageDeleteSelected(chatMessage)
                dismiss()
            }

            if (chatMessage.isOwn) {
                viewBinding.chatMessageOptionReport.setVisible(false)
                viewBinding.chatMessageOptionSpace.setVisible(false)
            }
        } else {
            viewBinding.chatMessageOptionDelete.setVisible(false)
            viewBinding.chatMessageOptionReport.setVisible(true)
            viewBinding.chatMessageOptionSpace.setVisible(false)
        }

        builder.setView(view)
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    companion object {
        const val TAG = "ChatMessageOptionsDialog"

        private const val EXTRA_CHAT_MESSAGE = "chat_message"
        private const val EXTRA_IS_CHAT_OWNER = "is_chat_owner"

        /**
         * Both values go into the arguments bundle so they survive the fragment being recreated.
         */
        @JvmStatic
        fun newInstance(chatMessage: ChatMessage, isChatOwner: Boolean): AnswerChatMessageOptionsDialog {
            val fragment = AnswerChatMessageOptionsDialog()
            val arguments = Bundle().apply {
                putParcelable(EXTRA_CHAT_MESSAGE, chatMessage)
                putBoolean(EXTRA_IS_CHAT_OWNER, isChatOwner)
            }

            fragment.arguments = arguments
            return fragment
        }
    }
}
