/*
 * Opens a user's profile and passes along the follow source and source label that triggered it, so
 * the profile intent carries them with the id.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.network.request.follow.FollowSource;
import com.evverel.profile.ProfileActivity;

public class OpenUserProfileAction implements Action<Context> {

    private final String userId;
    private final FollowSource triggerSource;
    private final String sourceBy;

    public OpenUserProfileAction(String userId) {
        // Without a source, FollowSource.EMPTY and an empty label are used. The two-argument form
        // keeps the given source with an empty label.
        this(userId, FollowSource.EMPTY, "");
    }

    public OpenUserProfileAction(String userId, FollowSource triggerSource) {
        this(userId, triggerSource, "");
    }

    public OpenUserProfileAction(String userId, FollowSource triggerSource, String sourceBy) {
        this.userId = userId;
        this.triggerSource = triggerSource;
        this.sourceBy = sourceBy;
    }

    @Override
    public void execute(Context context) {
        context.startActivity(ProfileActivity.getIntent(context, userId, triggerSource, sourceBy));
    }
}
