/*
 * Opens the profile screen for one user when executed, handing over the user id as an intent
 * extra.
 */
package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;

import com.evverel.core.clickactions.SimpleAction;
import com.evverel.features.profile.ProfileActivity;

public class OpenUserDetailsAction extends SimpleAction {

    private final Activity mActivity;
    private final String mUserId;

    public OpenUserDetailsAction(@NonNull Activity activity, @NonNull String userId) {
        this.mActivity = activity;
        this.mUserId = userId;
    }

    @Override
    public void execute() {
        Intent profileIntent = new Intent(mActivity, ProfileActivity.class);
        profileIntent.putExtra("user_id_extra", mUserId);
        // Started for a result, so the launching activity gets the outcome in its onActivityResult
        // under request code 1234.
        mActivity.startActivityForResult(profileIntent, 1234);
    }
}
