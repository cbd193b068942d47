/*
 * Binds a mention row. The base class fills the shared views, the content becomes HTML naming the
 * user who made the mention, and on every bind a click action that opens answer details is
 * attached to the whole row.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.OpenAnswerDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemMentionViewHolder extends InboxItemViewHolder {

    public InboxItemMentionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyMentionData(item);
        applyForClickAction(itemView, new OpenAnswerDetailsAction(item), getContext());
    }

    private void applyMentionData(final InboxItem item) {
        String text = getMentionText(item);
        contentTextView.setText(Html.fromHtml(text));
    }

    /**
     * Empty text selects the question-mention template, which has only a name slot. Otherwise the
     * answer-mention template also receives the text in bold. This method is protected, so a
     * subclass can replace the wording.
     */
    protected String getMentionText(final InboxItem item) {
        if (TextUtils.isEmpty(item.getData().getText())) {
            return String.format(getContext().getString(R.string.notifications_mentions_in_question),
                applyLinkColor(item.getInitiatedBy().getLtrFullName()));
        } else {
            return String.format(getContext().getString(R.string.notifications_mentions_in_answer),
                applyLinkColor(item.getInitiatedBy().getLtrFullName()),
                ThemeUtils.applyBoldStyle(item.getData().getText()));
        }
    }
}
