/*
 * Binds a User into a recyclable list row: avatar, names, badges, online flag, mood icon, favorite
 * and private-chat buttons, a follow button and a fading overlay that dims rows of users not
 * followed. Subclasses adjust it through overridable hooks for the shown name, follow sources,
 * badges, private chat, the follow view and the favorite button. Every bind resets each view,
 * because the holder is reused for other users. A follow tap disables the follow view until its
 * SubmitCallback runs; that callback re-enables it and, only if the holder still shows the same
 * user, redraws the overlay, favorite button and follow icon from the user's state.
 */
package com.evverel.features.search;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.FollowAction;
import com.evverel.core.clickactions.OpenPrivateChatAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.features.friends.FavoriteNetworkButton;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.storage.prefs.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseViewHolderFriend extends BaseViewHolder<SearchItemFriend> {

    protected final ImageView followView;
    public final FavoriteNetworkButton favoriteNetworkActionButton;
    private final AvatarInitialsView avatarView;
    private final ImageView verifiedBadge;
    private final VipBadgeImageView vipBadge;
    private final AppCompatTextView usernameTextView;
    private final AppCompatTextView fullNameTextView;
    private final View contentView;
    private final View disabledOverlay;
    private final AppCompatTextView privateChatBtn;
    private final ImageView onlineStatus;
    private MoodImageView emodji;
    /**
     * Supplies the logged-in user id, so the overlay is never shown on the user's own row.
     */
    protected Lazy<LocalStorage> localStorageLazy;

    /**
     * When false, the overlay is kept hidden for every user.
     */
    private boolean shouldShowDisableOverlay;
    /**
     * Uid of the user last bound here; SubmitCallback compares against it to detect that the
     * holder was reused.
     */
    private String boundUserId;

    public BaseViewHolderFriend(View itemView) {
        // The single-argument form enables the overlay.
        this(itemView, true);
    }

    public BaseViewHolderFriend(View itemView, boolean showDisableOverlay) {
        super(itemView);
        localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
        shouldShowDisableOverlay = showDisableOverlay;
        avatarView = itemView.findViewById(R.id.imageViewFriendThumb);
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        verifiedBadge = itemView.findViewById(R.id.imageViewFriendsListVerified);
        vipBadge = itemView.findViewById(R.id.friendVipStatusBadge);
        usernameTextView = itemView.findViewById(R.id.textViewFriendUserId);
        fullNameTextView = itemView.findViewById(R.id.textViewFriendFullName);
        favoriteNetworkActionButton = itemView.findViewById(R.id.friendFavoriteImageView);
        followView = itemView.findViewById(R.id.friendFollowingAction);
        contentView = itemView.findViewById(R.id.contentContainer);
        emodji = itemView.findViewById(R.id.userEmodji);
        onlineStatus = itemView.findViewById(R.id.onlineStatus);
        disabledOverlay = itemView.findViewById(R.id.disabledOverlay);
        privateChatBtn = itemView.findViewById(R.id.privateChatBtn);
        // applyViewEnabled later changes this background's alpha.
        itemView.setBackgroundResource(R.drawable.selector_white);
    }

    @Override
    public void applyData(SearchItemFriend data) {
        applyUser(data.user);
    }

    public void applyUser(User user) {
        // Set first, so a follow callback still pending for the previous user already sees the
        // change.
        boundUserId = user.getUid();
        avatarView.setUserName(user.getFullName());
        avatarView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarView.setImageUrl(user.getAvatarThumbUrl());
        setupBadges(user);
        fullNameTextView.setText(getUserFullName(user));
        onlineStatus.setVisibility(user.isOnline() ? View.VISIBLE : View.GONE);
        usernameTextView.setText(user.getUidWithPrefix());
        setupFavoriteButton(user);
        applyUserToFollowView(user);
        emodji.setMoodById(user.getEmoodjiId());
        OpenUserProfileAction openProfileAction = new OpenUserProfileAction(user.getUid(), getProfileFollowSource());
        // Calls the base class version directly, bypassing this class's override, which disables
        // the tapped view.
        super.applyForClickAction(itemView, openProfileAction, getContext());
        setupPrivateChatButton(user);
        setupDisabledOverlay(user);
    }

    protected CharSequence getUserFullName(User user) {
        return user.getFullName();
    }

    /**
     * For other users' rows with the overlay enabled, it fades out for friends and fades in for
     * non-friends, animating only when the current visibility differs; for the own row or with the
     * flag off, a visible overlay is faded out.
     */
    private void setupDisabledOverlay(User user) {
        if (!TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), user.getUid()) && shouldShowDisableOverlay) {
            if (user.isFriend() && disabledOverlayVisible()) {
                hideDisabledOverlay();
            } else if (!user.isFriend() && !disabledOverlayVisible()) {
                showDisabledOverlay();
            }
        } else if (disabledOverlayVisible()) {
            hideDisabledOverlay();
        }
    }

    protected void applyUserToFollowView(User user) {
        // An inactive user gets no follow button and a dimmed row; an active one gets it on every
        // row except their own profile, with an icon matching the friend state.
        if (user.isActive()) {
            applyViewEnabled(true);
            followView.setVisibility(user.isSelfProfile() ? View.GONE : View.VISIBLE);
            if (user.isFriend()) {
                followView.setImageResource(R.drawable.ic_isfollowing);
            } else {
                followView.setImageResource(R.drawable.ic_follow);
            }
            // A new action and callback are bound on each bind; a callback whose user is no
            // longer bound to this holder is ignored.
            Action followAction = new FollowAction(
                    user,
                    getFollowSource()
            ).withSubmitCallback(new SubmitCallback(user));
            // Uses the override below, so the follow view stays disabled from the tap until
            // SubmitCallback re-enables it.
            applyForClickAction(followView, followAction, getContext());
        } else {
            followView.setVisibility(View.GONE);
            applyViewEnabled(false);
        }
    }

    @Override
    protected <K> void applyForClickAction(View view, final Action<K> action, final K params) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before executing stops repeated taps from starting a second action;
                // re-enabling is left to the action's callback.
                v.setEnabled(false);
                action.execute(params);
            }
        });
    }

    protected void setupFavoriteButton(User user) {
        if (AppConfiguration.instance().isFavoritesListEnabled()) {
            favoriteNetworkActionButton.setupFavoritesButton(user);
        } else {
            favoriteNetworkActionButton.setVisibility(View.GONE);
        }
    }

    private void applyViewEnabled(boolean enabled) {
        itemView.setEnabled(enabled);
        // A disabled row gets background alpha (int) 127.5 = 127 and content alpha 0.5.
        float alpha = (enabled ? 1.0f : 0.5f);
        itemView.getBackground().setAlpha((int) (255 * alpha));
        contentView.setAlpha(alpha);
    }

    private void onFollowSubmitted(User user) {
        // The success flag is not passed here; the row is redrawn from the user's current state
        // either way, including a new follow action.
        followView.setEnabled(true);
        if (user.isFriend()) {
            // A newly followed user starts as not favorite, and the favorite button is shown only
            // when the favorites list is enabled.
            user.setFavorite(false);
            if (AppConfiguration.instance().isFavoritesListEnabled()) {
                favoriteNetworkActionButton.setupFavoritesButton(user);
                favoriteNetworkActionButton.show();
            }
            hideDisabledOverlay();
        } else {
            if (!TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), user.getUid()) && shouldShowDisableOverlay) {
                showDisabledOverlay();
            }
            favoriteNetworkActionButton.hide();
        }
        applyUserToFollowView(user);
    }

    protected void showDisabledOverlay() {
        disabledOverlay.setVisibility(View.VISIBLE);
        // Starts from 0 so the fade-in is seen; clearing the listener stops the end listener left
        // by an earlier hide from setting it GONE after this show.
        disabledOverlay.setAlpha(0);
        disabledOverlay.animate()
                .alpha(1)
                .setListener(null);
    }

    protected void hideDisabledOverlay() {
        // Made visible at full alpha so the fade-out is seen, and hidden only when the animation
        // ends.
        disabledOverlay.setVisibility(View.VISIBLE);
        disabledOverlay.setAlpha(1);
        disabledOverlay.animate()
                .alpha(0)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        disabledOverlay.setVisibility(View.GONE);
                    }
                });
    }

    protected FollowSource getFollowSource() {
        return FollowSource.EMPTY;
    }

    protected FollowSource getProfileFollowSource() {
        return FollowSource.EMPTY;
    }

    private boolean disabledOverlayVisible() {
        return disabledOverlay.getVisibility() == View.VISIBLE;
    }

    private void setupBadges(User user) {
       // A subclass that opts out gets both badges hidden.
       if (shouldShowBadges()) {
           if (AppConfiguration.instance().isVipBadgeEnabled()) {
               vipBadge.setVisibility(View.VISIBLE);
               vipBadge.applyUserStatus(user);
           }

            verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        } else {
            vipBadge.setVisibility(View.GONE);
            verifiedBadge.setVisibility(View.GONE);
        }
    }

    private void setupPrivateChatButton(User user) {
        if (AppConfiguration.instance().isPrivateChatEnabled() && shouldShowPrivateChatButton()) {
            // The lambda captures this bind's user, so each bind replaces the listener.
            privateChatBtn.setOnClickListener(view -> new OpenPrivateChatAction("", user.getUid(),
                    "PCH_friends_page").execute(getContext()));
            privateChatBtn.setVisibility(View.VISIBLE);
        } else {
            privateChatBtn.setVisibility(View.GONE);
        }
    }

    protected boolean shouldShowBadges() {
        return true;
    }

    protected boolean shouldShowPrivateChatButton() {
        // Hidden by default; subclasses opt in by overriding.
        return false;
    }

    private class SubmitCallback implements FollowAction.OnSubmitDoneCallback {

        private final User user;

        SubmitCallback(User user) {
            this.user = user;
        }

        @Override
        public void onSubmitDone(boolean successful) {
            // Uids are compared, so a different User object for the same uid still counts as the
            // same row.
            if (!TextUtils.equals(boundUserId, user.getUid())) {
                // The tap disabled this view; the row now shows another user, so it is only
                // enabled again.
                followView.setEnabled(true);
                return;
            }
            onFollowSubmitted(user);
        }
    }
}
