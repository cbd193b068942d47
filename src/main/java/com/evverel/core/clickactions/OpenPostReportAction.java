/*
 * Opens the post reporting screen through PostReportActivity's static openPostReporting helper,
 * passing the stored string item id.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.features.reporting.post.PostReportActivity;

public class OpenPostReportAction implements Action<Context> {

    private final String itemId;

    public OpenPostReportAction(@NonNull String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void execute(@NonNull Context context) {
        PostReportActivity.openPostReporting(context, itemId);
    }
}
