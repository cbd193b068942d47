/*
 * Binds a chat inbox row on top of the base binding. It writes the comma-joined member names and
 * shows a VIP label when the initiator has either VIP flag. It also sets the last message, which
 * is bolded and given an unread count when the item counts as unread. getAnswerText is open so
 * subclasses can change the message text and keep the rest, and a tap opens the chat.
 */
package com.evverel.features.communication.notifications.viewholder

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.Action
import com.evverel.core.clickactions.OpenChatAction
import com.evverel.core.view.LinkConsumableTextView
import com.evverel.extensions.setVisible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.InboxNotificationUser
import com.evverel.util.theme.ThemeUtils

open class InboxItemChatViewHolder(view: View) : InboxItemViewHolder(view) {

    /**
     * Protected so subclasses can change its visibility after this binding fills its text.
     */
    protected val notificationFrom: AppCompatTextView = view.findViewById(R.id.notificationFrom)
    private val questionView: LinkConsumableTextView = view.findViewById(R.id.tvQuestion)
    private val answerAuthorVipLabelTV: AppCompatTextView =
        view.findViewById(R.id.tvAnswerAuthorVipLabel)
    private val answerAuthorVipLabelDotTV: AppCompatTextView =
        view.findViewById(R.id.tvAnswerVipLabelDot)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyAnswerData(item)
    }

    private fun applyAnswerData(item: InboxItem) {
        notificationFrom.text = getChatMemberNames(item.users)
        // A user with both flags gets the VIP-plus wording, because showVipLabel picks its string
        // from isVipPlus alone.
        if (item.getInitiatedBy().isVipPlus || item.getInitiatedBy().isVipSale) {
            showVipLabel(item.getInitiatedBy().isVipPlus)
        } else {
            // Both label views are hidden here so that a holder bound again for a non-VIP
            // initiator does not keep an earlier label.
            hideVipLabel()
        }
        questionView.text = getAnswerText(item)
    }

    protected open fun getAnswerText(item: InboxItem): CharSequence {
        val text = item.data.text
        var answerText: CharSequence = text
        // Kotlin groups this as (enabled && !read) || isNew, so a new item is bolded even when the
        // read/unread setting is off.
        if (AppConfiguration.instance().isReadUnreadForAnswersEnabled && !item.read || item.isNew) {
            // With a count of zero, the indicator text is not written here.
            if (item.data.messagesCount > 0) {
                newIndicator.text =
                    context.getString(R.string.in_app_notification_chat, item.data.messagesCount)
            }
            // The text is HTML-encoded before the bold markup is wrapped around it, so characters
            // like < or & in the message show as written when fromHtml parses the result.
            answerText = Html.fromHtml(ThemeUtils.applyBoldStyle(TextUtils.htmlEncode(text)))
        }
        return answerText
    }


    /**
     * Joins the names with ", " only between entries: users A, B, C give "A, B, C", one user gives
     * just "A", and an empty list gives an empty string.
     */
    private fun getChatMemberNames(list: List<InboxNotificationUser>): String {
        val notificationFromTextBuilder = StringBuilder()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val user = iterator.next()
            notificationFromTextBuilder.append(user.ltrFullName)
            if (iterator.hasNext()) {
                notificationFromTextBuilder.append(", ")
            }
        }
        return notificationFromTextBuilder.toString()
    }

    private fun showVipLabel(isVipPlus: Boolean) {
        answerAuthorVipLabelTV.setVisible(true)
        answerAuthorVipLabelTV.setText(if (isVipPlus) R.string.inbox_question_vip_plus else R.string.inbox_question_vip)
        answerAuthorVipLabelDotTV.setVisible(true)
    }

    private fun hideVipLabel() {
        answerAuthorVipLabelTV.setVisible(false)
        answerAuthorVipLabelDotTV.setVisible(false)
    }

    override fun getItemAction(item: InboxItem): Action<Context> = OpenChatAction(item)

}
