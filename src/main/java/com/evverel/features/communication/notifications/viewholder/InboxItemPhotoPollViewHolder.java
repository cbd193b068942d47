/*
 * Binds a "photo poll created" notification. The content text fills one template with the
 * creator's link-coloured name and the poll text in bold. The row opens the poll details only when
 * photo polls are enabled.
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

class InboxItemPhotoPollViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(@NonNull InboxItem item) {
        super.applyData(item);

        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(item), getContext());
        }

        // The name and the text are escaped before styling, so Html.fromHtml parses only the
        // markup added here and none from user input.
        contentTextView.setText(Html.fromHtml(
            String.format(getTemplate(), getFormattedFullName(item), getFormattedText(item))
        ));
    }

    private String getTemplate() {
        return getContext().getString(R.string.notifications_photopolls_created);
    }

    private String getFormattedFullName(InboxItem item) {
        return applyLinkColor(escapeHtml(item.getInitiatedBy().getLtrFullName()));
    }

    private String getFormattedText(InboxItem item) {
        return ThemeUtils.applyBoldStyle(escapeHtml(item.getData().getText()));
    }

    private static String escapeHtml(String text) {
        // Returns null for null input, so a missing poll text flows on to applyBoldStyle without a
        // separate check.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
