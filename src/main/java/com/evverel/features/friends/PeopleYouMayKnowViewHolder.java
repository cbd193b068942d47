/*
 * Binds one follow suggestion to a list row showing avatar, full name, uid, verified mark and,
 * when enabled, a VIP badge. Tapping the row opens that user's profile. Tapping the follow icon
 * sends a follow request tagged with the PYMK source, then broadcasts that the user was added as a
 * friend. applyData stores the item in currentItem, which the broadcast later reads.
 */
package com.evverel.features.friends;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.search.FollowSuggestion;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;

public class PeopleYouMayKnowViewHolder extends BaseViewHolder<FollowSuggestion> {

    private final AvatarInitialsView avatarView;
    private final AppCompatTextView userIdView;
    private final AppCompatTextView userNameView;
    private final ImageView followAction;
    private final ImageView verifiedView;
    private final View swipeView;
    private final VipBadgeImageView vipBadge;
    /**
     * Set by applyData and read only by notifyItemFollowed, so it stays null until the first
     * non-null item is bound.
     */
    private FollowSuggestion currentItem;

    public PeopleYouMayKnowViewHolder(View v) {
        super(v);
        avatarView = (AvatarInitialsView) v.findViewById(R.id.pymkItemThumbnail);
        userIdView = (AppCompatTextView) v.findViewById(R.id.pymkItemUserId);
        userNameView = (AppCompatTextView) v.findViewById(R.id.pymkItemFullName);
        verifiedView = (ImageView) v.findViewById(R.id.pymkItemVerified);
        followAction = (ImageView) v.findViewById(R.id.pymkItemFollowAction);
        vipBadge = (VipBadgeImageView) v.findViewById(R.id.pymkItemVipBadge);
        swipeView = v.findViewById(R.id.pymkSwipeView);
        // Made visible once here; applyData never hides it, so every row offers the follow icon.
        followAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyData(FollowSuggestion item) {
        // A null item changes nothing, so the row keeps whatever was bound before.
        if (item != null) {
            currentItem = item;
            applyThumbnailImage(avatarView, item.getAvatarThumbUrl(), item.getFullName());
            verifiedView.setVisibility(item.isVerified() ? View.VISIBLE : View.GONE);
            userNameView.setText(item.getFullName());
            userIdView.setText(item.getUid());
            // Each bind installs a new action that captures this item, so a recycled row follows
            // the newly bound user.
            applyForClickAction(followAction, getFollowAction(item));
            OpenUserProfileAction openProfileAction = new OpenUserProfileAction(item.getUid());
            applyForClickAction(itemView, openProfileAction, getContext());
            // When the flag is off, the badge is not touched and keeps its previous state.
            if (AppConfiguration.instance().isVipBadgeEnabled()) {
                vipBadge.applyUserStatus(item);
            }
        }
    }

    private void notifyItemFollowed() {
        FollowingBroadcastReceiver.notifyFriendAdded(getContext(), currentItem.getUid());
    }

    private SimpleAction getFollowAction(final FollowSuggestion item) {
        return new SimpleAction() {
            @Override
            public void execute() {
                // The friend-added broadcast is sent as soon as execute() returns; it does not
                // check the request's outcome.
                new FollowRequest(item.getUid(), FollowSource.PYMK).execute();
                notifyItemFollowed();
            }
        };
    }
}
