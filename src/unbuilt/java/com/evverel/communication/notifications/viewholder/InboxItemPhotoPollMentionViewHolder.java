/*
 * Binds a photo poll mention row. The content is HTML built from the initiator's colored name and
 * the bolded poll text. The row opens poll details only when photo polls are enabled in the app
 * configuration; with the flag off, no action is attached here and whatever the base binding set
 * stays.
 */
package com.evverel.communication.notifications.viewholder;

import android.text.Html;
import android.view.View;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemPhotoPollMentionViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollMentionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        applyMentionData(item);
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(item), getContext());
        }
    }

    private void applyMentionData(final InboxItem item) {
        String text = getMentionText(item);
        contentTextView.setText(Html.fromHtml(text));
    }

    /**
     * One template is used whether or not the text is empty, and the text is always passed in
     * bold.
     */
    private String getMentionText(final InboxItem item) {
        return String.format(getContext().getString(R.string.notifications_mentions_in_photopoll),
            applyLinkColor(item.getInitiatedBy().getLtrFullName()),
            ThemeUtils.applyBoldStyle(item.getData().getText()));
    }
}
