/*
 * Binds an inbox question card that shows either an expanded active view or a collapsed passive
 * summary, on top of the chat item binding it inherits. The parent is always built without media
 * and without an answer, so the parent keeps its answer section hidden. Each bind runs the parent
 * bind first, then picks the visible variant, then rebinds the click handlers that report reply,
 * skip and options actions for the current question to the listener.
 */
package com.evverel.thread.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evverel.R
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.setVisible
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.thread.chatting.ThreadChattingAdapter
import com.evverel.wall.QuestionListItemConfig
import com.evverel.wall.WallQuestionItem

class ThreadChattingInboxItemViewHolder(view: View,
                                        config: QuestionListItemConfig,
                                        ownerUser: User,
                                        private val questionActionListener: ThreadChattingAdapter.OnQuestionActionListener)
    : ThreadChattingItemViewHolder(view, null, config, false, ownerUser,
        false) {

    /**
     * Wraps the passive summary; applySelection shows or hides this container rather than the
     * inner text view.
     */
    private val questionPassiveContainer: RelativeLayout = view.findViewById(
        R.id.cardQuestionPassiveContainer)
    private val questionPassiveLayout: LinearLayout = view.findViewById(
        R.id.cardQuestionViewPassiveLayout)
    private val questionPassive: LinkConsumableTextView = view.findViewById(
        R.id.cardQuestionViewPassive)
    private val questionActive: LinkConsumableTextView = view.findViewById(
        R.id.cardQuestionView)
    private val optionsView: FrameLayout = view.findViewById(R.id.cardOptionsView)
    private val replyBtn: TextView = view.findViewById(R.id.cardReplyBtn)
    private val skipBtn: TextView = view.findViewById(R.id.cardSkipBtn)

    fun applyData(item: WallQuestionItem<*>, isActive: Boolean) {
        super.applyData(item)
        applySelection(isActive)
        val question = item.getQuestionItem() as WallQuestion
        // Handlers are replaced on every bind so a recycled holder never reports the previous
        // question; layoutPosition is read when the click happens, not when it is bound.
        questionPassiveLayout.setOnClickListener { questionActionListener.onReply(layoutPosition, question) }
        replyBtn.setOnClickListener { questionActionListener.onReply(layoutPosition, question) }
        skipBtn.setOnClickListener { questionActionListener.onSkip(question) }
        optionsView.setOnClickListener { view -> questionActionListener.onQuestionOptionsSelected(question, view) }
        // Runs after super.applyData, so the passive summary mirrors whatever text the active view
        // holds once the parent bind is done.
        questionPassive.text = questionActive.text
        questionPassive.requestLayout()
    }

    /**
     * Exactly one of the active text and the passive container is visible: true shows the active
     * view, false shows the passive container.
     */
    private fun applySelection(isActive: Boolean) {
        if (isActive) {
            questionActive.setVisible( true)
            questionPassiveContainer.setVisible( false)
        } else {
            questionActive.setVisible( false)
            questionPassiveContainer.setVisible( true)
        }
    }
}
