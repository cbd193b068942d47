/*
 * Click action that opens the details of one photo poll, identified by a numeric id given directly
 * or taken from an inbox item's entity id.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.features.photopolls.PhotoPollDetailsActivity;

public class OpenPhotoPollDetailsAction implements Action<Context> {

    private final long pollId;

    public OpenPhotoPollDetailsAction(InboxItem inboxItem) {
        // Parsing happens at construction, so a non-numeric entity id throws NumberFormatException
        // here rather than on click.
        this(Long.parseLong(inboxItem.getEntityId()));
    }

    public OpenPhotoPollDetailsAction(long entityId) {
        this.pollId = entityId;
    }

    @Override
    public void execute(Context context) {
        context.startActivity(PhotoPollDetailsActivity.Companion.getIntent(context, pollId));
    }
}
