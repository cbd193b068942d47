/*
 * Binds a chat inbox item to its row after the base binding. The sender line lists every chat
 * member's name, a VIP label pair is shown or hidden from the initiator's flags, and the message
 * text comes from getAnswerText. Subclasses override getAnswerText and getItemAction to change the
 * text and the click target while keeping this order.
 */
package com.evverel.communication.notifications.viewholder

import android.content.Context
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.Action
import com.evverel.core.adapter.clickactions.OpenChatAction
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.setVisible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.InboxNotificationUser
import com.evverel.util.theme.ThemeUtils

open class InboxItemChatViewHolder(view: View) : InboxItemViewHolder(view) {

    protected val notificationFrom: AppCompatTextView = view.findViewById(R.id.notificationFrom)
    private val questionView: LinkConsumableTextView = view.findViewById(R.id.tvQuestion)
    private val answerAuthorVipLabelTV: AppCompatTextView = view.findViewById(R.id.tvAnswerAuthorVipLabel)
    private val answerAuthorVipLabelDotTV: AppCompatTextView = view.findViewById(R.id.tvAnswerVipLabelDot)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyAnswerData(item)
    }

    private fun applyAnswerData(item: InboxItem) {
        val notificationFromUsers: String = getChatMemberNames(item.users)
        notificationFrom.text = notificationFromUsers

        // Either VIP flag shows the label, but only isVipPlus picks the plus text. The else branch
        // hides both views, so their visibility always follows the current item.
        if (item.initiatedBy.isVipPlus || item.initiatedBy.isVipSale) {
            showVipLabel(item.initiatedBy.isVipPlus)
        } else {
            hideVipLabel()
        }
        questionView.text = getAnswerText(item)
    }

    protected open fun getAnswerText(item: InboxItem): CharSequence {
        var answerText: CharSequence = item.data.text
        // Unread items get the new styling only when read/unread for answers is enabled, while
        // isNew alone always qualifies. Example: with the flag on, read=false and isNew=false, the
        // text is restyled; with the flag off, the same item returns item.data.text unchanged.
        if ((AppConfiguration.instance().isReadUnreadForAnswersEnabled && !item.read) || item.isNew) {
            if (item.data.messagesCount > 0) {
                newIndicator.text = context.getString(R.string.in_app_notification_chat, item.data.messagesCount)
            }
            // The text is escaped before styling, so markup in the message shows literally and
            // fromHtml parses only the markup added by applyBoldStyle.
            answerText = Html.fromHtml(ThemeUtils.applyBoldStyle(Html.escapeHtml(answerText)))
        }
        return answerText
    }

    private fun getChatMemberNames(
        users: List<InboxNotificationUser>
    ): String {
        // Appends NAMES_DELIMITER only between entries. Users A, B and C give "A, B, C", a single
        // user gives just the name, and an empty list gives an empty string.
        val names = StringBuilder()
        val namesIterator = users.iterator()
        while (namesIterator.hasNext()) {
            names.append(namesIterator.next().ltrFullName)
            if (namesIterator.hasNext()) {
                names.append(NAMES_DELIMITER)
            }
        }
        return names.toString()
    }

    private fun showVipLabel(isVipPlus: Boolean) {
        setVisible(answerAuthorVipLabelTV, true)
        val text: Int = if (isVipPlus) R.string.inbox_question_vip_plus else R.string.inbox_question_vip
        answerAuthorVipLabelTV.setText(text)
        setVisible(answerAuthorVipLabelDotTV, true)
    }

    private fun hideVipLabel() {
        setVisible(answerAuthorVipLabelTV, false)
        setVisible(answerAuthorVipLabelDotTV, false)
    }

    override fun getItemAction(item: InboxItem): Action<Context?> {
        return OpenChatAction(item)
    }

    companion object {

        private const val NAMES_DELIMITER = ", "
    }
}
