/*
 * Binds one inbox question row in the thread chat, built on the chatting holder with no media
 * holder, not foreign and no answer, so the answer area stays hidden. Each applyData call shows
 * either the full or the compact question view, depending on selection. It routes reply, skip and
 * options taps to the adapter's listener.
 */
package com.evverel.features.thread.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evverel.R
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.setVisible
import com.evverel.features.thread.chatting.ThreadChattingAdapter
import com.evverel.features.wall.QuestionListItemConfig
import com.evverel.features.wall.WallQuestionItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class ThreadChattingInboxItemViewHolder(view: View, config: QuestionListItemConfig?, ownerUser: User, private val questionActionListener: ThreadChattingAdapter.OnQuestionActionListener) : ThreadChattingItemViewHolder(view, null, config, false, ownerUser, false) {
    private val questionPassiveContainer: RelativeLayout = view.findViewById(R.id.cardQuestionPassiveContainer)
    private val questionPassiveLayout: LinearLayout = view.findViewById(R.id.cardQuestionViewPassiveLayout)
    private val questionPassive: LinkConsumableTextView = view.findViewById(R.id.cardQuestionViewPassive)
    private val questionActive: LinkConsumableTextView = view.findViewById(R.id.cardQuestionView)
    private val optionsView: FrameLayout = view.findViewById(R.id.cardOptionsView)
    private val replyBtn: TextView = view.findViewById(R.id.cardReplyBtn)
    private val skipBtn: TextView = view.findViewById(R.id.cardSkipBtn)

    /**
     * Call this on every bind: the listeners are replaced each time, so they always hold the
     * question that is currently bound.
     */
    fun applyData(item: WallQuestionItem<*>, isSelected: Boolean) {
        super.applyData(item)
        applySelection(isSelected)

        // Throws ClassCastException if the item carries any other question type.
        val question = item.questionItem as WallQuestion

        // layoutPosition is read when the tap happens, not at bind time, so a row that has moved
        // since binding reports its current position.
        questionPassiveLayout.setOnClickListener { questionActionListener.onReply(layoutPosition, question) }
        replyBtn.setOnClickListener { questionActionListener.onReply(layoutPosition, question) }
        skipBtn.setOnClickListener { questionActionListener.onSkip(question) }
        optionsView.setOnClickListener { view -> questionActionListener.onQuestionOptionsSelected(question, view) }

        // Copies whatever text the active view holds once super.applyData has run, so this line
        // must stay after that call; requestLayout then re-measures the compact view for the new
        // text.
        questionPassive.text = questionActive.text
        questionPassive.requestLayout()
    }

    /**
     * Exactly one of the two question views is visible: a selected row shows the full view, any
     * other row shows the compact container.
     */
    private fun applySelection(isSelected: Boolean) {
        if (isSelected) {
            questionActive.setVisible(true)
            questionPassiveContainer.setVisible(false)
        } else {
            questionActive.setVisible(false)
            questionPassiveContainer.setVisible(true)
        }
    }
}
