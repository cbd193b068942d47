/*
 * Binds one user row of a friends list: avatar, verified badge, name, prefixed id and a follow
 * button. applyData stores the bound user and wires two click actions. A tap on the follow button
 * disables it, logs a follow interaction and runs a FollowAction. When that action finishes, the
 * result updates the button only if the holder still shows the same user, and a successful follow
 * is tracked in every case. Inactive users are faded and get no follow button.
 */
package com.evverel.adapter.friends;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.FollowAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.InteractionEvent;
import com.evverel.model.domain.user.User;
import com.evverel.optimizely.OptimizelyEvent;
import com.evverel.optimizely.OptimizelyEventTracker;
import com.evverel.util.url.UrlUtilities;

public class FriendViewHolder extends BaseViewHolder<User> implements FollowAction.OnSubmitDoneCallback {

    private final EvveRelDraweeView mAvatar;
    private final ImageView mVerifiedBadge;
    private final TextView mUserId;
    private final TextView mFullName;
    private final View mFollowAction;
    private final View mContentView;
    /**
     * The user last passed to applyData. The follow callback compares it by identity to detect
     * that the row was recycled for another user.
     */
    private User mBoundUser;

    public FriendViewHolder(final View view) {
        super(view);

        mAvatar = (EvveRelDraweeView) view.findViewById(R.id.imageViewFriendThumb);
        mVerifiedBadge = (ImageView) view.findViewById(R.id.imageViewFriendsListVerified);
        mUserId = (TextView) view.findViewById(R.id.textViewFriendUserId);
        mFullName = (TextView) view.findViewById(R.id.textViewFriendFullName);
        mFollowAction = view.findViewById(R.id.friendFollowingAction);
        mContentView = view.findViewById(R.id.contentContainer);
        // Set once here because applyViewEnabled later changes the alpha of this background and
        // expects it to be present.
        itemView.setBackgroundResource(R.drawable.selector_white);
    }

    @Override
    public void applyData(@NonNull final User user) {
        mBoundUser = user;
        mAvatar.setPlaceholder(R.drawable.ic_empty_avatar);
        mAvatar.setImageURI(UrlUtilities.parse(user.getAvatarThumbUrl()));
        mVerifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        mFullName.setText(user.getFullName());
        mUserId.setText(user.getUidWithPrefix());

        if (user.isActive()) {
            applyViewEnabled(true);
            // The follow button is hidden for the user's own profile and for existing friends, so
            // only other non-friends can be followed.
            mFollowAction.setVisibility(user.isSelfProfile() || user.isFriend() ? View.GONE : View.VISIBLE);
            mFollowAction.setEnabled(true);
            applyForClickAction(mFollowAction, new FollowAction(user).withSubmitCallback(new FollowAction.OnSubmitDoneCallback() {
                @Override
                public void onSubmitDone(final boolean successful) {
                    // Only touch the row if it still shows the user the follow was sent for.
                    if (mBoundUser == user) {
                        // Same user still bound, so the button state is updated from the result.
                        FriendViewHolder.this.onSubmitDone(successful);
                    } else {
                        // The row now shows someone else, so only a successful follow is tracked
                        // and the button of the new user is left alone.
                        trackFollowToOptimizely(successful);
                    }
                }
            }));
        } else {
            mFollowAction.setVisibility(View.GONE);
            applyViewEnabled(false);
        }

        // Calls the base class version, not the override below, so tapping the row itself does not
        // disable it or log a follow event. The context must be an Activity for the cast to
        // succeed.
        super.applyForClickAction(itemView, new OpenUserDetailsAction((Activity) getContext(), user.getUid()));
    }

    /**
     * Overrides the base wiring for the follow button. The clicked view is disabled before the
     * action runs, so repeated taps cannot send several follows. onSubmitDone enables it again.
     */
    protected void applyForClickAction(final View view, final Action<Context> action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                logFollowEventIntoGMT();
                action.execute(getContext());
            }
        });
    }

    @Override
    public void onSubmitDone(final boolean successful) {
        // On success the button disappears because the user is now followed. On failure it stays
        // visible and enabled, so the user can retry.
        mFollowAction.setEnabled(true);
        mFollowAction.setVisibility(successful ? View.GONE : View.VISIBLE);
        trackFollowToOptimizely(successful);
    }

    private void applyViewEnabled(final boolean enabled) {
        itemView.setEnabled(enabled);
        // A disabled row uses 0.5, so the background alpha becomes (int)(255 * 0.5) = 127 and the
        // content is half transparent. An enabled row uses 255 and 1.0.
        float alpha = enabled ? 1.0f : 0.5f;
        itemView.getBackground().setAlpha((int) (255 * alpha));
        mContentView.setAlpha(alpha);
    }

    private void logFollowEventIntoGMT() {
        // The screen name is the simple class name of the hosting activity, so this requires an
        // Activity context.
        final String screenName = ((Activity) getContext()).getClass().getSimpleName();
        new GtmPushHelper(getContext()).pushEvent(new InteractionEvent("follow-user", screenName));
    }

    /**
     * Only successful follows are counted. Failures send nothing.
     */
    private void trackFollowToOptimizely(final boolean successful) {
        if (successful)
            OptimizelyEventTracker.trackEvent(OptimizelyEvent.FOLLOW);
    }
}
