/*
 * Binds chat-type inbox rows. After the base binding it writes the comma-joined member names, a
 * message counter, a VIP label chosen from the initiator's flags, and the last message text.
 * getAnswerText is open so subclasses can reshape the message text, and getItemAction makes a tap
 * open the chat. The counter and the VIP labels are shown in one branch and hidden in the other,
 * so a view bound again keeps none of them from an earlier item.
 */
package com.evverel.inbox.notifications.viewholder

import android.content.Context
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.clickactions.Action
import com.evverel.core.adapter.clickactions.OpenChatAction
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.visible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.InboxNotificationUser
import com.evverel.util.theme.ThemeUtils

internal open class InboxItemChatViewHolder(view: View) : InboxItemViewHolder(view) {

    private val notificationFrom: AppCompatTextView = view.findViewById(R.id.notificationFrom)
    private val messageCount: AppCompatTextView = view.findViewById(R.id.messagesCount)
    private val questionView: LinkConsumableTextView = view.findViewById(R.id.tvQuestion)
    private val answerAuthorVipLabelTV: AppCompatTextView = view.findViewById(R.id.tvAnswerAuthorVipLabel)
    private val answerAuthorVipLabelDotTV: AppCompatTextView = view.findViewById(R.id.tvAnswerVipLabelDot)

    /**
     * The base binding runs first, and the chat fields are then written over it.
     */
    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyAnswerData(item)
    }

    private fun applyAnswerData(item: InboxItem) {
        notificationFrom.text = getChatMemberNames(item.users)
        // A count of zero or below hides the counter.
        if (item.data.messagesCount > 0) {
            messageCount.visible = true
            messageCount.text =
                context.getString(R.string.in_app_notification_chat, item.data.messagesCount)
        } else {
            messageCount.visible = false
        }
        // isVipPlus wins when both flags are set, because showVipLabel then gets true and picks
        // the plus string.
        if (item.initiatedBy.isVipPlus || item.initiatedBy.isVipSale) {
            showVipLabel(item.initiatedBy.isVipPlus)
        } else {
            hideVipLabel()
        }
        questionView.text = getAnswerText(item)
    }

    /**
     * New items are bolded through ThemeUtils and parsed as HTML; read items return the raw text
     * without HTML parsing.
     */
    open protected fun getAnswerText(item: InboxItem): CharSequence {
        val text = item.data.text
        return if (item.isNew) {
            Html.fromHtml(ThemeUtils.applyBoldStyle(text))
        } else text
    }

    /**
     * Joins the ltrFullName values with ", " and adds no trailing separator, e.g. users A, B and C
     * give "A, B, C".
     */
    private fun getChatMemberNames(users: List<InboxNotificationUser>): String {
        val result = StringBuilder()
        val iterator = users.iterator()
        while (iterator.hasNext()) {
            result.append(iterator.next().ltrFullName)
            if (iterator.hasNext()) {
                result.append(", ")
            }
        }
        return result.toString()
    }

    /**
     * The dot view is shown and hidden together with the label.
     */
    private fun showVipLabel(isVipPlus: Boolean) {
        answerAuthorVipLabelTV.visible = true
        answerAuthorVipLabelTV.setText(if (isVipPlus) R.string.inbox_question_vip_plus else R.string.inbox_question_vip)
        answerAuthorVipLabelDotTV.visible = true
    }

    private fun hideVipLabel() {
        answerAuthorVipLabelTV.visible = false
        answerAuthorVipLabelDotTV.visible = false
    }

    override fun getItemAction(item: InboxItem): Action<Context> {
        return OpenChatAction(item)
    }
}
