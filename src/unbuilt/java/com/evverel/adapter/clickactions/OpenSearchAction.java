/*
 * Launches the search screen from a given activity, with no extras and without waiting for a
 * result.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.activity.SearchActivity;

public class OpenSearchAction implements Action {
    private final Activity mCaller;

    public OpenSearchAction(Activity activityToLaunchFrom) {
        // The activity is checked at construction so execute can use it directly.
        if (activityToLaunchFrom == null) {
            throw new IllegalArgumentException("Activity instance must be valid");
        }

        mCaller = activityToLaunchFrom;
    }

    @Override
    public void execute() {
        Intent searchIntent = new Intent(mCaller, SearchActivity.class);
        mCaller.startActivity(searchIntent);
    }
}
