/*
 * Starts ShareProfileActivity from the given activity, with no extras.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.activity.ShareProfileActivity;
import com.evverel.core.clickactions.SimpleAction;

public class OpenShareProfileAction extends SimpleAction {

    private final Activity mCaller;

    /**
     * A null activity is rejected at construction, so execute can always start from mCaller.
     */
    public OpenShareProfileAction(Activity caller) {
        if (caller == null) {
            throw new IllegalArgumentException("Activity instance must be valid");
        }
        mCaller = caller;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(mCaller, ShareProfileActivity.class);
        mCaller.startActivity(intent);
    }
}
