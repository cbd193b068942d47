/*
 * Binds a photo poll mention. The text names the sender and shows the poll text in bold, both
 * HTML-escaped. The row opens the poll details only when photo polls are enabled in the app
 * configuration.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.OpenPhotoPollDetailsAction;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemPhotoPollMentionViewHolder extends InboxItemViewHolder {


    InboxItemPhotoPollMentionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);
        applyMentionData(item);

        // With photo polls disabled, no details action is bound here.
        if(AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(item), getContext());
        }
    }

    private void applyMentionData(final InboxItem item) {
        contentTextView.setText(Html.fromHtml(getMentionText(item)));
    }

    private String getMentionText(final InboxItem item) {
        // One template is used whether or not the text is empty, unlike the answer mention, which
        // switches template on empty text.
        return String.format(
            getContext().getString(R.string.notifications_mentions_in_photopoll),
            applyLinkColor(escapeHtml(item.getInitiatedBy().getLtrFullName())),
            ThemeUtils.applyBoldStyle(escapeHtml(item.getData().getText())));
    }

    private static String escapeHtml(String text) {
        // Null passes through to applyBoldStyle unchanged; any other text is entity-encoded.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
