/*
 * Binds one suggested-user row in search results and carries its follow, open-profile and remove
 * actions. applyData stores the item as the view's tag, fills the avatar, name, uid and verified
 * mark, and wires the follow button and row taps. remove() later reads that tag back, so it only
 * acts on a row that has been bound. A follow request that succeeds sends two follow broadcasts,
 * and one that fails shows its error as a toast.
 */
package com.evverel.features.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.network.request.DeletePersonYouMayKnowRequest;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;

class ViewHolderPYMK extends BaseViewHolder<SearchItemPYMK> {

    private final AvatarInitialsView avatarView;
    private final AppCompatTextView userNameView;
    private final AppCompatTextView userIdView;
    private final ImageView verifiedView;
    private final ImageView followAction;
    private final VipBadgeImageView vipBadge;
    private final View swipeView;

    ViewHolderPYMK(final View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.pymkItemThumbnail);
        userIdView = itemView.findViewById(R.id.pymkItemUserId);
        userNameView = itemView.findViewById(R.id.pymkItemFullName);
        verifiedView = itemView.findViewById(R.id.pymkItemVerified);
        followAction = itemView.findViewById(R.id.pymkItemFollowAction);
        vipBadge = itemView.findViewById(R.id.pymkItemVipBadge);
        swipeView = itemView.findViewById(R.id.pymkSwipeView);
        // The follow button is made visible once at creation, and nothing in this holder hides it
        // again.
        followAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyData(@NonNull final SearchItemPYMK data) {
        // remove() reads this tag to know which suggestion to delete, so a row must be bound
        // before it is removed.
        itemView.setTag(data);

        applyThumbnailImage(avatarView, data.getFollowSuggestion().getAvatarThumbUrl(), data.getFollowSuggestion().getFullName());
        verifiedView.setVisibility(data.getFollowSuggestion().isVerified() ? View.VISIBLE : View.GONE);
        userNameView.setText(data.getFollowSuggestion().getFullName());
        userIdView.setText(data.getFollowSuggestion().getUid());

        applyForClickAction(followAction, getFollowAction(data.getFollowSuggestion()));

        final OpenUserProfileAction onClick = new OpenUserProfileAction(data.getFollowSuggestion().getUid());
        applyForClickAction(itemView, onClick, itemView.getContext());

        // The badge is updated only when the configuration enables it. Otherwise this bind leaves
        // the badge as it was.
        if (AppConfiguration.instance().isVipBadgeEnabled()) {
            vipBadge.applyUserStatus(data.getFollowSuggestion());
        }
    }

    /**
     * Asks the server to drop the bound suggestion by its uid. The null callback means the result
     * is not observed here. With a null tag (an unbound row) no request is sent.
     */
    public void remove() {
        SearchItemPYMK searchItemPYMK = (SearchItemPYMK) itemView.getTag();
        if (searchItemPYMK != null) {
            new DeletePersonYouMayKnowRequest(searchItemPYMK.getFollowSuggestion().getUid(), null).execute();
        }
    }

    View getSwipeView() {
        return swipeView;
    }

    /**
     * Sends a general friends-added broadcast and a per-uid friend-added broadcast for the followed
     * uid.
     */
    private void notifyItemFollowed(String uid) {
        FollowingBroadcastReceiver.notifyFriendsAdded(itemView.getContext());
        FollowingBroadcastReceiver.notifyFriendAdded(itemView.getContext(), uid);
    }

    /**
     * A fresh action is built on each bind and captures that bind's suggestion. A tap therefore
     * follows the user shown at that moment and tags the request with the PYMK follow source.
     */
    private SimpleAction getFollowAction(final FollowSuggestion item) {
        return new SimpleAction() {
            @Override
            public void execute() {
                new FollowRequest(item.getUid(), FollowSource.PYMK, response -> {
                    // An error response shows its message resource as a short toast and sends no
                    // broadcasts. Any other response sends both the general and the per-uid
                    // broadcast.
                    if (response.error != null) {
                        Toast.makeText(ViewHolderPYMK.this.getContext(), response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                    } else {
                        notifyItemFollowed(item.getUid());
                    }
                }).execute();
            }
        };
    }
}
