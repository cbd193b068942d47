/*
 * Opens the profile screen of one user with the intent ProfileActivity.getIntent builds from the
 * user id, a follow source and a sourceBy string. The shorter constructors default the source to
 * FollowSource.EMPTY and sourceBy to an empty string.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evverel.features.profile.ProfileActivity;
import com.evverel.network.request.follow.FollowSource;
import com.safedk.android.utils.Logger;

public class OpenUserProfileAction implements Action<Context> {

    private final String userId;
    private final FollowSource triggerSource;

    private final String sourceBy;

    public OpenUserProfileAction(@NonNull String userId) {
        this(userId, FollowSource.EMPTY, "");
    }

    public OpenUserProfileAction(@NonNull String userId, FollowSource triggerSource) {
        this(userId, triggerSource, "");
    }

    public OpenUserProfileAction(@NonNull String userId, FollowSource triggerSource,String sourceBy) {
        this.userId = userId;
        this.triggerSource = triggerSource;
        this.sourceBy = sourceBy;
    }

    @Override
    public void execute(@NonNull Context context) {
        // If getIntent returns null, the helper below returns without starting anything.
        safedk_Context_startActivity(context, ProfileActivity.getIntent(context, userId, triggerSource,sourceBy));
    }

    // Logs the call and starts the activity unless the intent is missing
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
