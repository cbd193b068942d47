/*
 * Binds an answer notification: the sender name, the answer text, a VIP label and the click
 * target. applyData lets the base class bind its shared fields first, then applyAnswerData fills
 * this row's own views. Unread items get bold text and a black dot, and read items get plain text
 * and a grey dot. getItemAction chooses between thread chat and chat from the app configuration
 * and from whether the item has a thread id.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenChatAction;
import com.evverel.core.clickactions.OpenThreadChattingAction;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemAnswerViewHolder extends InboxItemViewHolder {

    private final LinkConsumableTextView questionView;
    private final AppCompatTextView notificationFrom;
    private final AppCompatTextView answerAuthorVipLabelTV;
    private final AppCompatTextView answerAuthorVipLabelDotTV;

    public InboxItemAnswerViewHolder(@NonNull View itemView) {
        super(itemView);
        this.questionView = itemView.findViewById(R.id.tvQuestion);
        this.notificationFrom = itemView.findViewById(R.id.notificationFrom);
        this.answerAuthorVipLabelTV = itemView.findViewById(R.id.tvAnswerAuthorVipLabel);
        this.answerAuthorVipLabelDotTV = itemView.findViewById(R.id.tvAnswerVipLabelDot);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyAnswerData(item);
    }

    private void applyAnswerData(InboxItem item) {
        String fullName = item.getInitiatedBy().getLtrFullName();
        notificationFrom.setText(fullName);
        String itemText = item.getData().getText();
        // Only the unread branch parses HTML, so only it escapes the text before wrapping it in
        // bold; the read branch sets the raw text, which is shown as typed.
        if(item.isNew()) {
            questionView.setText(Html.fromHtml(ThemeUtils.applyBoldStyle(itemText == null ? null : TextUtils.htmlEncode(itemText))));
            answerAuthorVipLabelDotTV.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            questionView.setText(itemText);
            answerAuthorVipLabelDotTV.setTextColor(ContextCompat.getColor(getContext(), R.color.coolGrey));
        }

        // A user with both flags gets the VIP Plus label, because showVipLabel receives isVipPlus.
        if(item.getInitiatedBy().isVipPlus() || item.getInitiatedBy().isVipSale()) {
            showVipLabel(item.getInitiatedBy().isVipPlus());
        } else {
            hideVipLabel();
        }
    }

    /**
     * The label and its separator dot are shown and hidden together; the dot's colour was already
     * set in applyAnswerData.
     */
    private void showVipLabel(boolean isUserVipPlus) {
        answerAuthorVipLabelTV.setVisibility(View.VISIBLE);
        final int titleRes = isUserVipPlus ? R.string.inbox_question_vip_plus : R.string.inbox_question_vip;
        answerAuthorVipLabelTV.setText(titleRes);
        answerAuthorVipLabelDotTV.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE lets the row close the gap the label would leave.
     */
    private void hideVipLabel() {
        answerAuthorVipLabelTV.setVisibility(View.GONE);
        answerAuthorVipLabelDotTV.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected Action<Context> getItemAction(@NonNull InboxItem item) {
        // With answer chat enabled, an item with a non-empty thread id opens thread chat and one
        // without opens chat; with it disabled, every item opens thread chat.
        if (AppConfiguration.instance().isAnswerChatEnabled()) {
            return !TextUtils.isEmpty(item.getData().getThreadId())
                   ?
                   new OpenThreadChattingAction(item)
                   :
                   new OpenChatAction(item);
        } else {
            return new OpenThreadChattingAction(item);
        }
    }
}
