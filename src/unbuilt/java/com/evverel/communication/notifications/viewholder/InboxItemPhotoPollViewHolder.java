/*
 * Binds a "photo poll created" row. It formats one template with the initiator's colored name and
 * the poll text in bold, then renders it through Html.fromHtml. The click to poll details is
 * attached only when the photo polls flag is on; otherwise the base binding's click behaviour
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

class InboxItemPhotoPollViewHolder extends InboxItemViewHolder {

    InboxItemPhotoPollViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(InboxItem item) {
        super.applyData(item);
        // The flag is read on each bind, so a configuration change takes effect the next time the
        // row is bound.
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            applyForClickAction(itemView, new OpenPhotoPollDetailsAction(item), getContext());
        }
        String text = String.format(getTemplate(), getFormattedFullName(item), getFormattedText(item));
        contentTextView.setText(Html.fromHtml(text));
    }

    private String getTemplate() {
        return getContext().getString(R.string.notifications_photopolls_created);
    }

    private String getFormattedFullName(InboxItem item) {
        return applyLinkColor(item.getInitiatedBy().getLtrFullName());
    }

    private String getFormattedText(InboxItem item) {
        return ThemeUtils.applyBoldStyle(item.getData().getText());
    }
}
