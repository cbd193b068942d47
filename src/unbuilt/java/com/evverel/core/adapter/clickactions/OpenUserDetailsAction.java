/*
 * Click action that opens ProfileActivity for a user id, optionally as a shared-element transition
 * from the profile image. setTransitionOptions supplies the views and the image URL. execute then
 * either starts the activity plainly, or adds the image URL, the badge visibility and a transition
 * flag as extras and starts it with options from createActivityOptions.
 */
package com.evverel.core.adapter.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.evverel.R;
import com.evverel.profile.ProfileActivity;
import com.evverel.util.buildutils.OsUtils;

public class OpenUserDetailsAction extends SimpleAction {
    private final Context context;
    private final String userId;

    private View verifiedBadge;
    private View profileImage;
    private String imageUrl;
    private boolean enableAnimation = false;

    public OpenUserDetailsAction(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void execute() {
        // When a shared image view is set but is not visible, the click does nothing.
        if (profileImage != null && profileImage.getVisibility() != View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_id_extra", userId);

        // Falls back to a plain launch unless animation is enabled, a shared view exists, and the
        // device runs Lollipop or later.
        if (!enableAnimation || profileImage == null || !OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            context.startActivity(intent);
            return;
        }

        intent.putExtra("user_image_url_extra", imageUrl);
        if (verifiedBadge != null) {
            intent.putExtra("verified_badge_visible", verifiedBadge.getVisibility() == View.VISIBLE);
        }
        intent.putExtra("shared_element_transition", true);
        context.startActivity(intent, createActivityOptions());
    }

    public void setTransitionOptions(View sharedElementView, View verifiedBadge, String imageUrl) {
        this.profileImage = sharedElementView;
        this.verifiedBadge = verifiedBadge;
        this.imageUrl = imageUrl;
    }

    /**
     * Casts the context to Activity, so this path needs an Activity context. The badge is paired
     * with its transition name only when it is set and visible; otherwise only the profile image
     * is shared.
     */
    private Bundle createActivityOptions() {
        Bundle options;
        if (verifiedBadge == null || verifiedBadge.getVisibility() != View.VISIBLE) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<>(profileImage, context.getString(R.string.transition_user_profile_image))).toBundle();
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<>(profileImage, context.getString(R.string.transition_user_profile_image)), new Pair<>(verifiedBadge, context.getString(R.string.user_profile_verified_badge))).toBundle();
        }
        return options;
    }
}
