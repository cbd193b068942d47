/*
 * Binds one follow suggestion to a list row: it fills the avatar, name, uid and verified mark,
 * makes a tap on the row open that user's profile, and makes the follow icon send a follow
 * request. applyData stores the bound suggestion in currentItem. The follow action sends its
 * request for the candidate it captured, then broadcasts a friend-added notice that reads its uid
 * from currentItem, which applyData sets just before building that action.
 */
package com.evverel.friends;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.adapter.clickactions.SimpleAction;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.search.FollowSuggestion;
import com.evverel.user.FollowingBroadcastReceiver;

public class PeopleYouMayKnowViewHolder extends BaseViewHolder<FollowSuggestion> {

    private final ImageView followAction;
    private final ImageView verifiedView;
    private final AvatarInitialsView avatarView;
    private final AppCompatTextView userNameView;
    private final AppCompatTextView userIdView;
    private final VipBadgeImageView vipBadge;
    private final View swipeView;

    /**
     * Last non-null suggestion passed to applyData; it stays null until the first such call and is
     * read by notifyItemFollowed.
     */
    private FollowSuggestion currentItem;

    public PeopleYouMayKnowViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.pymkItemThumbnail);
        userIdView = itemView.findViewById(R.id.pymkItemUserId);
        userNameView = itemView.findViewById(R.id.pymkItemFullName);
        verifiedView = itemView.findViewById(R.id.pymkItemVerified);
        followAction = itemView.findViewById(R.id.pymkItemFollowAction);
        vipBadge = itemView.findViewById(R.id.pymkItemVipBadge);
        swipeView = itemView.findViewById(R.id.pymkSwipeView);
        // Set once here; applyData never changes this visibility, so every bound row shows the
        // follow icon.
        followAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyData(FollowSuggestion candidate) {
        // A null candidate changes nothing, so the row and currentItem keep whatever an earlier
        // bind gave them.
        if (candidate != null) {
            currentItem = candidate;
            applyThumbnailImage(avatarView, candidate.getAvatarThumbUrl(), candidate.getFullName());
            verifiedView.setVisibility(candidate.isVerified() ? View.VISIBLE : View.GONE);
            userNameView.setText(candidate.getFullName());
            userIdView.setText(candidate.getUid());
            applyForClickAction(followAction, getFollowAction(candidate));
            OpenUserProfileAction action = new OpenUserProfileAction(candidate.getUid());
            applyForClickAction(itemView, action, getContext());
            // When the flag is off, vipBadge is not touched and keeps its state from the layout or
            // an earlier bind.
            if (AppConfiguration.instance().isVipBadgeEnabled()) {
                vipBadge.applyUserStatus(candidate);
            }
        }
    }

    private void notifyItemFollowed() {
        FollowingBroadcastReceiver.notifyFriendAdded(getContext(), currentItem.getUid());
    }

    /**
     * A new action is built on each bind. Executing it sends the follow request tagged with the
     * PYMK source and then broadcasts the follow through notifyItemFollowed.
     */
    private SimpleAction getFollowAction(final FollowSuggestion candidate) {
        return new SimpleAction() {
            @Override
            public void execute() {
                new FollowRequest(candidate.getUid(), FollowSource.PYMK).execute();
                notifyItemFollowed();
            }
        };
    }
}
