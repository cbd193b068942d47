/*
 * Binds the profile header: cover and avatar images, names, the follow and ask-question buttons,
 * the verified badge and the tab bar counters. On the user's own profile it also shows a follower
 * count fetched from the network. applyData stores the User in mUser, and the follow action, click
 * listeners, counters and follow callback all read that field afterwards. Taps on the cover,
 * avatar and tabs are forwarded to a ProfileHeaderCallback. A follow tap disables the button until
 * onSubmitDone re-enables it and flips the local friend flag on success.
 */
package com.evverel.adapter.profile;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.UserProfileActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.FollowAction;
import com.evverel.adapter.clickactions.OpenQuestionComposerAction;
import com.evverel.custom.ProfileTabBar;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.fragment.ProfileFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.InteractionEvent;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.user.ProfileResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.optimizely.OptimizelyEvent;
import com.evverel.optimizely.OptimizelyEventTracker;
import com.evverel.utils.UrlUtilities;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ProfileHeaderViewHolder extends BaseViewHolder<ProfileItem>
        implements View.OnClickListener, FollowAction.OnSubmitDoneCallback, ProfileTabBar.OnTabSelectedListener {

    /**
     * Starts as an EmptyProfileHeaderCallback so that clicks arriving before withHeaderCallback
     * never reach a null reference.
     */
    private ProfileHeaderCallback mCallback = new EmptyProfileHeaderCallback();

    private Button mAskQuestionButton;
    private Button mFollowButton;
    private SimpleDraweeView mProfileCover;
    private EvveRelDraweeView mProfileImage;
    private ImageView mVerifiedBadge;
    private ProfileTabBar mTabBar;
    private TextView mUserId;
    /**
     * Set by applyData; the listeners installed there read it, so they always act on the most
     * recently bound user.
     */
    private User mUser;
    private TextView mFullName;
    private TextView mFollowers;
    private View mProfileMaintenanceSection;

    public ProfileHeaderViewHolder(View itemView) {
        super(itemView);
        loadProfileView(itemView);
    }

    private void loadProfileView(View itemView) {
        mProfileCover = (SimpleDraweeView) itemView.findViewById(R.id.profileImageCover);
        mProfileImage = (EvveRelDraweeView) itemView.findViewById(R.id.imageViewProfilePicture);

        mFullName = (TextView) itemView.findViewById(R.id.textViewProfileFullName);
        mUserId = (TextView) itemView.findViewById(R.id.textViewProfileUserId);
        mFollowers = (TextView) itemView.findViewById(R.id.textViewProfileFollowers);
        mFollowButton = (Button) itemView.findViewById(R.id.buttonProfileFollow);
        mAskQuestionButton = (Button) itemView.findViewById(R.id.userProfileAskQuestionButton);
        mVerifiedBadge = (ImageView) itemView.findViewById(R.id.imageViewProfileVerified);
        mTabBar = (ProfileTabBar) itemView.findViewById(R.id.userProfileCommandButtonsContainer);
        mProfileMaintenanceSection = itemView.findViewById(R.id.partialMaintenanceSection);
    }

    /**
     * Null falls back to a fresh EmptyProfileHeaderCallback, so mCallback is never null; returns
     * this for chaining after construction.
     */
    public ProfileHeaderViewHolder withHeaderCallback(ProfileHeaderCallback callback) {
        mCallback = callback == null ? new EmptyProfileHeaderCallback() : callback;
        return this;
    }

    @Override
    public void applyData(@NonNull ProfileItem data) {
        // Any ProfileItem other than User throws ClassCastException. mUser must be assigned before
        // the setup calls below, because setupFollowButton and setupAskQuestionButton read the
        // field rather than only their argument.
        mUser = (User) data;
        updateProfileImages(mUser);
        // The avatar view is tagged with the normal-size URL, while it displays the thumbnail
        // loaded in updateProfileImages.
        mProfileImage.setTag(mUser.getAvatarNormal());
        mUserId.setText(mUser.getUidWithPrefix());
        mFullName.setText(mUser.getFullName());
        setupFollowButton(mUser);
        setupVerifiedBadge(mUser);
        setupAskQuestionButton(mUser);
        setupCounters();
        setupClickListeners();
    }

    public void setTabSelection(int index) {
        mTabBar.select(index);
    }

    @Override
    public void onSelected(View view) {
        // Maps the tab bar's button ids to callback methods; any other id is ignored.
        switch (view.getId()) {
            case R.id.buttonAnswers:
                mCallback.onAnswersRequested();
                break;
            case R.id.buttonLikes:
                mCallback.onLikesRequested();
                break;
            case R.id.buttonGifts:
                mCallback.onGiftsRequested();
                break;
            case R.id.buttonBio:
                mCallback.onBioRequested();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileImageCover:
                mCallback.onBackgroundClick(mUser.getBackgroundUrl());
                break;
            case R.id.imageViewProfilePicture:
                mCallback.onAvatarClick(mUser.getAvatarNormal());
                break;
        }
    }

    /**
     * While the maintenance section is shown the tab bar is disabled, and hiding the section
     * enables the tabs again.
     */
    public void showPartialMaintenance(boolean show) {
        mProfileMaintenanceSection.setVisibility(show ? View.VISIBLE : View.GONE);
        mTabBar.setEnabled(!show);
    }

    public void updateProfileImages(User user) {
        ImageRequestBuilder builder;

        // A null or empty background URL falls back to the bundled default background drawable.
        // The blur postprocessor still receives the original URL, which may be null.
        if (user.getBackgroundUrl() == null || user.getBackgroundUrl().isEmpty()) {
            builder = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_background);
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.getBackgroundUrl()));
        }

        // ResizeOptions asks the pipeline to resize the decoded cover toward 200 by 200 pixels
        // before the postprocessor runs. setOldController lets Fresco reuse the cover's current
        // controller when the holder is rebound.
        ImageRequest request = builder
                .setPostprocessor(new BlurPostprocessor(getContext(), user.getBackgroundUrl()))
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mProfileCover.getController())
                        .build();
        mProfileCover.setController(controller);
        mProfileImage.setPlaceholder(R.drawable.ic_empty_avatar_large);
        mProfileImage.setImageURI(UrlUtilities.parse(user.getAvatarThumbnail()));
    }

    private void setupFollowButton(User user) {
        mFollowButton.setVisibility(user.isSelfProfile() ? View.GONE : View.VISIBLE);
        // Own profiles hide the button. Otherwise the label and left icon follow the current
        // friend flag; for example, isFriend true shows the following text and icon.
        mFollowButton.setText(user.isFriend() ? R.string.profile_following : R.string.profile_follow_me);

        int iconRes = user.isFriend() ? R.drawable.ic_profile_following : R.drawable.ic_profile_follow;
        mFollowButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

        // A new FollowAction is built on each setup, bound to mUser and reporting back through
        // onSubmitDone.
        setupFollowClickAction(new FollowAction(mUser).withSubmitCallback(this));
    }

    private void setupFollowClickAction(final Action action) {
        mFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks repeat taps while the action runs; onSubmitDone
                // re-enables it before checking for success.
                v.setEnabled(false);
                action.execute();
            }
        });
    }

    @Override
    public void onSubmitDone(boolean successful) {
        mFollowButton.setEnabled(true);
        if (!successful) {
            return;
        }
        // On success the friend flag is flipped locally rather than re-fetched. For example, false
        // becomes true: the FOLLOW event is tracked, follow-user is pushed to GTM, and the button
        // is redrawn as following.
        mUser.setFriend(!mUser.isFriend());
        if (mUser.isFriend()) {
            OptimizelyEventTracker.trackEvent(OptimizelyEvent.FOLLOW);
        }
        logInteractionEventIntoGMT(mUser.isFriend() ? "follow-user" : "unfollow-user");
        setupFollowButton(mUser);
    }

    private void logInteractionEventIntoGMT(String eventName) {
        new GtmPushHelper(getContext()).pushEvent(new InteractionEvent(eventName, screenName()));
    }

    private String screenName() {
        // The GTM screen name tells the own-profile fragment apart from another user's profile
        // activity by their class names.
        return mUser.isSelfProfile() ? ProfileFragment.class.getSimpleName() : UserProfileActivity.class.getSimpleName();
    }

    private void setupVerifiedBadge(User user) {
        mVerifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
    }

    private void setupAskQuestionButton(User user) {
        String screen = mUser.isSelfProfile() ? ProfileFragment.class.getSimpleName() : UserProfileActivity.class.getSimpleName();
        applyForClickAction(mAskQuestionButton, new OpenQuestionComposerAction(getContext(), screen, user));
    }

    private void setupCounters() {
        // Both branches call updateButtonTitles, which also registers this holder as the tab
        // selection listener. Only the own profile shows followers, and only after fetchSelf's
        // response arrives.
        if (mUser.isSelfProfile()) {
            setupSelfCounters(mUser);
        } else {
            mFollowers.setVisibility(View.GONE);
            updateButtonTitles(mUser);
        }
    }

    private void updateButtonTitles(User user) {
        mTabBar.setSelectionListener(this);
        mTabBar.updateAnswersCount(user.getAnswerCount());
        mTabBar.updateLikesCount(user.getLikeCount());
        mTabBar.updateGiftsCount(user.getGiftCount());
    }

    private void setupSelfCounters(User user) {
        updateButtonTitles(user);
        fetchSelf();
    }

    private void applyFollowersCount(User user) {
        mFollowers.setVisibility(View.VISIBLE);
        final int followerCount = user.getFollowerCount();
        // The count both selects the plural form and fills the format placeholder; for example, 1
        // picks the singular form formatted with 1.
        String followers = getContext().getResources().getQuantityString(R.plurals.profile_followers_number,
                followerCount, followerCount);
        mFollowers.setText(followers);
    }

    /**
     * Issues a self-profile request. CountersCallback then either updates the follower count from
     * the response or shows a toast with the response's error message.
     */
    public void fetchSelf() {
        Requestable<ProfileResponse> request = new FetchSelfProfileRequest();
        NetworkActionMaker.MAKE.networkRequest(request, new CountersCallback());
    }

    private void setupClickListeners() {
        mProfileCover.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
    }

    private class CountersCallback implements NetworkActionCallback<ProfileResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
            // An absent error counts as success, and the returned profile's follower count is
            // shown. Otherwise the response's error string resource is shown as a short toast.
            if (result.getData().getError() == null) {
                User resultUser = result.getData().getProfile();
                applyFollowersCount(resultUser);
            } else {
                int messageResource = result.getData().getErrorMessageResource();
                Toast.makeText(getContext(), messageResource, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
