/*
 * Opens the post reporting screen for an item given by its string id, through PostReportActivity's
 * static helper.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.reporting.post.PostReportActivity;

public class OpenPostReportAction implements Action<Context> {

    private final String itemId;

    public OpenPostReportAction(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void execute(Context context) {
        PostReportActivity.openPostReporting(context, itemId);
    }
}
