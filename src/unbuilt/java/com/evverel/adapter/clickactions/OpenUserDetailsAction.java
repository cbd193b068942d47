package com.evverel.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evverel.activity.UserProfileActivity;

public class OpenUserDetailsAction implements Action {

    private final Activity mActivity;
    private final String mUserId;

    public OpenUserDetailsAction(@NonNull Activity activity, @NonNull String userId) {
        this.mActivity = activity;
        this.mUserId = userId;
    }

    @Override
    public void execute() {
        Intent profileIntent = new Intent(mActivity, UserProfileActivity.class);
        profileIntent.putExtra("user_id_extra", mUserId);
        // The profile result returns to this activity with request code 1234.
        mActivity.startActivityForResult(profileIntent, 1234);
    }
}
