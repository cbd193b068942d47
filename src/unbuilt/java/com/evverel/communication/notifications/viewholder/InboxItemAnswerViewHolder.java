/*
 * Binds an answer notification row. The base class fills the shared parts first, then this row's
 * own views get the author's name, the answer text and a VIP badge, and a click action opens a
 * chat. New items show the text HTML-encoded and in bold, while read items show it as plain text.
 * Which chat opens depends on a configuration flag and on whether the item carries a thread id.
 */
package com.evverel.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.OpenChatAction;
import com.evverel.core.adapter.clickactions.OpenThreadChattingAction;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemAnswerViewHolder extends InboxItemViewHolder {

    /**
     * These four views are resolved once, in the constructor, from the row layout, and are reused
     * on every bind.
     */
    private final LinkConsumableTextView questionView;
    private final AppCompatTextView notificationFrom;
    private final AppCompatTextView answerAuthorVipLabelTV;
    private final AppCompatTextView answerAuthorVipLabelDotTV;

    public InboxItemAnswerViewHolder(View itemView) {
        super(itemView);
        questionView = itemView.findViewById(R.id.tvQuestion);
        notificationFrom = itemView.findViewById(R.id.notificationFrom);
        answerAuthorVipLabelTV = itemView.findViewById(R.id.tvAnswerAuthorVipLabel);
        answerAuthorVipLabelDotTV = itemView.findViewById(R.id.tvAnswerVipLabelDot);
    }

    @Override
    public void applyData(InboxItem item) {
        // The base binding runs first, and the answer-specific fields are set after it.
        super.applyData(item);
        applyAnswerData(item);
    }

    private void applyAnswerData(InboxItem item) {
        final String fullName = item.getInitiatedBy().getLtrFullName();
        notificationFrom.setText(fullName);
        final String text = item.getData().getText();
        if (item.isNew()) {
            // Encoding before applyBoldStyle stops markup inside the answer from being parsed by
            // Html.fromHtml.
            questionView.setText(Html.fromHtml(ThemeUtils.applyBoldStyle(text == null ? null : TextUtils.htmlEncode(text))));
        } else {
            questionView.setText(text);
        }
        // VIP Plus wins: a user flagged as both VIP Plus and VIP Sale gets the VIP Plus label.
        if (item.getInitiatedBy().isVipPlus() || item.getInitiatedBy().isVipSale()) {
            showVipLabel(item.getInitiatedBy().isVipPlus());
        } else {
            hideVipLabel();
        }
    }

    /**
     * The label and its dot separator are always shown or hidden together.
     */
    private void showVipLabel(boolean isVipPlus) {
        answerAuthorVipLabelTV.setVisibility(View.VISIBLE);
        int stringId = isVipPlus ? R.string.inbox_question_vip_plus : R.string.inbox_question_vip;
        answerAuthorVipLabelTV.setText(stringId);
        answerAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    private void hideVipLabel() {
        answerAuthorVipLabelTV.setVisibility(View.GONE);
        answerAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    @Override
    protected Action<Context> getItemAction(InboxItem item) {
        // With answer chat enabled, items that have a thread id open the thread chat and the
        // others open a plain chat. With it disabled, every item opens the thread chat.
        if (AppConfiguration.instance().isAnswerChatEnabled()) {
            if (!TextUtils.isEmpty(item.getData().getThreadId())) {
                return new OpenThreadChattingAction(item);
            } else {
                return new OpenChatAction(item);
            }
        }
        return new OpenThreadChattingAction(item);
    }
}
