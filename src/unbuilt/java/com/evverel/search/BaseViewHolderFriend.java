/*
 * Binds a User to a friend-list row: avatar, names, uid, badges, online dot, mood, favourite and
 * follow controls, an optional private-chat button and a fading disabled overlay. applyData hands
 * the item's user to applyUser, which sets each part and makes the whole row open that user's
 * profile. Tapping the follow icon disables it and runs a FollowAction. Its SubmitCallback calls
 * onFollowSubmitted, which re-enables the icon, updates the favourite and overlay state from
 * isFriend and rebinds the follow view. Subclasses change the behaviour through the protected
 * hooks for the name text, follow sources, badges and the chat button.
 */
package com.evverel.search;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.FollowAction;
import com.evverel.core.adapter.clickactions.OpenPrivateChatAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.friends.FavoriteNetworkButton;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.follow.FollowSource;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseViewHolderFriend extends BaseViewHolder<SearchItemFriend> {

    public final FavoriteNetworkButton favoriteNetworkActionButton;
    protected final ImageView followView;
    /**
     * Supplies the logged-in id, which is compared with the bound user so the overlay is never
     * shown on the user's own row.
     */
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private final ImageView verifiedBadge;
    private final VipBadgeImageView vipBadge;
    private final AvatarInitialsView avatarView;
    private final AppCompatTextView usernameTextView;
    private final AppCompatTextView fullNameTextView;
    private final View contentView;
    private final View disabledOverlay;
    private final AppCompatTextView privateChatBtn;
    private final ImageView onlineStatus;
    private MoodImageView emodji;
    /**
     * When false, the overlay is hidden at bind and never shown after a follow.
     */
    private boolean shouldShowDisableOverlay;

    public BaseViewHolderFriend(View itemView) {
        this(itemView, true);
    }

    public BaseViewHolderFriend(View itemView, boolean shouldShowDisableOverlay) {
        super(itemView);
        this.shouldShowDisableOverlay = shouldShowDisableOverlay;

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

        // The background is set here because applyViewEnabled later changes its alpha through
        // getBackground().
        itemView.setBackgroundResource(R.drawable.selector_white);
    }

    @Override
    public void applyData(SearchItemFriend itemFriend) {
        applyUser(itemFriend.user);
    }

    public void applyUser(final User user) {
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

        OpenUserProfileAction action = new OpenUserProfileAction(user.getUid(), getProfileFollowSource());

        // Uses this class's applyForClickAction override, so a tap disables the row before the
        // profile opens. The next bind re-enables it through applyUserToFollowView, which runs
        // earlier in this method for active users.
        super.applyForClickAction(itemView, action, getContext());

        setupPrivateChatButton(user);

        setupDisabledOverlay(user);
    }

    protected CharSequence getUserFullName(User user) {
        return user.getFullName();
    }

    private void setupDisabledOverlay(User user) {
        // Own row, or overlay turned off: hide. Friend with a visible overlay: hide. Non-friend
        // with a hidden overlay: show. Any other case leaves the overlay as it is, so a fade is
        // not restarted on a state that is already right; for example, a recycled row whose
        // overlay is visible, bound to a friend, fades out.
        boolean isSelf = TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), user.getUid());
        if (isSelf || !shouldShowDisableOverlay) {
            hideDisabledOverlay();
        } else if (user.isFriend() && disabledOverlayVisible()) {
            hideDisabledOverlay();
        } else if (!user.isFriend() && !disabledOverlayVisible()) {
            showDisabledOverlay();
        }
    }

    protected void applyUserToFollowView(final User user) {
        // For inactive users, the follow icon is hidden and the row is disabled at half alpha.
        if (user.isActive()) {
            applyViewEnabled(true);
            followView.setVisibility(user.isSelfProfile() ? View.GONE : View.VISIBLE);
            if (user.isFriend()) {
                followView.setImageResource(R.drawable.ic_isfollowing);
            } else {
                followView.setImageResource(R.drawable.ic_follow);
            }

            // A new action is built on each bind and captures this user; onFollowSubmitted later
            // reads isFriend from that same User object.
            FollowAction action = new FollowAction(user, getFollowSource())
                    .withSubmitCallback(new SubmitCallback(user));

            applyForClickAction(followView, action, getContext());
        } else {
            followView.setVisibility(View.GONE);
            applyViewEnabled(false);
        }
    }

    @Override
    protected <K> void applyForClickAction(View targetView, final Action<K> action, final K params) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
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
        // When disabled, the background alpha becomes (int)(255 * 0.5) = 127 and the content alpha
        // becomes 0.5.
        float alpha = enabled ? 1f : 0.5f;
        itemView.getBackground().setAlpha((int) (255 * alpha));
        contentView.setAlpha(alpha);
    }

    private void onFollowSubmitted(User user) {
        // Re-enabled whatever the outcome, since the success flag passed to SubmitCallback is not
        // read.
        followView.setEnabled(true);
        if (user.isFriend()) {
            // A newly followed user's favourite flag is reset before the favourite button is
            // refreshed and shown.
            user.setFavorite(false);
            favoriteNetworkActionButton.setupFavoritesButton(user);
            favoriteNetworkActionButton.show();
            hideDisabledOverlay();
        } else {
            // Applies the same own-row and flag checks as setupDisabledOverlay.
            if (shouldShowDisableOverlay && !TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), user.getUid())) {
                showDisabledOverlay();
            }
            favoriteNetworkActionButton.hide();
        }
        applyUserToFollowView(user);
    }

    protected void showDisabledOverlay() {
        // Starts from fully transparent and fades in. Clearing the listener stops an earlier
        // hide's end listener from setting GONE once this fade completes.
        disabledOverlay.setVisibility(View.VISIBLE);
        disabledOverlay.setAlpha(0f);
        disabledOverlay.animate().alpha(1f).setListener(null);
    }

    protected void hideDisabledOverlay() {
        // The overlay stays VISIBLE during the fade-out and becomes GONE only when it ends, so
        // disabledOverlayVisible reports true until then.
        disabledOverlay.setVisibility(View.VISIBLE);
        disabledOverlay.setAlpha(1f);
        disabledOverlay.animate().alpha(0f).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                disabledOverlay.setVisibility(View.GONE);
            }
        });
    }

    protected FollowSource getFollowSource() {
        // Both source hooks default to EMPTY.
        return FollowSource.EMPTY;
    }

    protected FollowSource getProfileFollowSource() {
        return FollowSource.EMPTY;
    }

    private boolean disabledOverlayVisible() {
        return disabledOverlay.getVisibility() == View.VISIBLE;
    }

    private void setupBadges(User user) {
        if (shouldShowBadges()) {
            // When the flag is off, this branch leaves the VIP badge's visibility as it was.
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
            // The listener is replaced on every bind, so it opens the chat for the user most
            // recently bound.
            privateChatBtn.setOnClickListener(view -> new OpenPrivateChatAction("", user.getUid(), "PCH_friends_page").execute(getContext()));
            privateChatBtn.setVisibility(View.VISIBLE);
        } else {
            privateChatBtn.setVisibility(View.GONE);
        }
    }

    protected boolean shouldShowBadges() {
        return true;
    }

    protected boolean shouldShowPrivateChatButton() {
        // Off by default; the button appears only when this hook and the configuration flag are
        // both true.
        return false;
    }

    /**
     * Keeps the User it was created with, so the result is applied to that user even if the holder
     * has been rebound since.
     */
    private class SubmitCallback implements FollowAction.OnSubmitDoneCallback {

        private final User user;

        SubmitCallback(User user) {
            this.user = user;
        }

        @Override
        public void onSubmitDone(boolean isSuccessful) {
            onFollowSubmitted(user);
        }
    }
}
