/*
 * Opens the photo poll reporting screen through PostReportActivity's static openPhotoPollReporting
 * helper, passing the stored numeric item id.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.features.reporting.post.PostReportActivity;

public class OpenPhotoPollReportAction implements Action<Context> {

    private final long itemId;

    public OpenPhotoPollReportAction(@NonNull long itemId) {
        this.itemId = itemId;
    }

    @Override
    public void execute(@NonNull Context context) {
        PostReportActivity.openPhotoPollReporting(context, itemId);
    }
}
