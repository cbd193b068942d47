/*
 * Opens the settings screen for a result with request code 4667.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evverel.activity.SettingsActivity;

public class OpenSettingsAction implements Action {
    private final Context mContext;

    public OpenSettingsAction(Context context) {
        // Only null is rejected; execute casts the context to Activity, so a non-Activity context
        // fails there with ClassCastException.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        mContext = context;
    }

    @Override
    public void execute() {
        Intent settingsIntent = new Intent(mContext, SettingsActivity.class);
        ((Activity) mContext).startActivityForResult(settingsIntent, 4667);
    }
}
