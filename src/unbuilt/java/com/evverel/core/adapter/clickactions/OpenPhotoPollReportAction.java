/*
 * Opens the reporting screen for a photo poll by its numeric id, leaving intent building to
 * PostReportActivity.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.reporting.post.PostReportActivity;

public class OpenPhotoPollReportAction implements Action<Context> {

    private final long itemId;

    public OpenPhotoPollReportAction(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public void execute(Context context) {
        PostReportActivity.openPhotoPollReporting(context, itemId);
    }
}
