/*
 * Binds a people-you-may-know suggestion row: avatar, name, uid, verified mark, optional VIP
 * badge, a follow button, and a tap that opens the user's profile. The bound item is stored as the
 * item view's tag. remove() and notifyItemFollowed() read that tag back, so they always act on the
 * last bound suggestion. Following sends a FollowRequest marked with the PYMK source. On success
 * it broadcasts that friends were added, and on error it shows a toast. getSwipeView exposes the
 * swipe target to whatever handles swiping.
 */
package com.evverel.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.adapter.clickactions.SimpleAction;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.network.request.DeletePersonYouMayKnowRequest;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.user.FollowingBroadcastReceiver;

class ViewHolderPYMK extends BaseViewHolder<SearchItemPYMK> {
    private final View swipeView;
    private final AvatarInitialsView avatarView;
    private final AppCompatTextView userNameView;
    private final AppCompatTextView userIdView;
    private final ImageView verifiedView;
    private final VipBadgeImageView vipBadge;
    private final ImageView followAction;

    ViewHolderPYMK(final View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.pymkItemThumbnail);
        userIdView = itemView.findViewById(R.id.pymkItemUserId);
        userNameView = itemView.findViewById(R.id.pymkItemFullName);
        verifiedView = itemView.findViewById(R.id.pymkItemVerified);
        followAction = itemView.findViewById(R.id.pymkItemFollowAction);
        vipBadge = itemView.findViewById(R.id.pymkItemVipBadge);
        swipeView = itemView.findViewById(R.id.pymkSwipeView);
        // Set once here; applyData never hides the follow button.
        followAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyData(final SearchItemPYMK searchItemPYMK) {
        // The tag must be set so that remove() and notifyItemFollowed() can find the current
        // suggestion later.
        itemView.setTag(searchItemPYMK);
        applyThumbnailImage(avatarView, searchItemPYMK.getFollowSuggestion().getAvatarThumbUrl(), searchItemPYMK.getFollowSuggestion().getFullName());
        verifiedView.setVisibility(searchItemPYMK.getFollowSuggestion().isVerified() ? View.VISIBLE : View.GONE);
        userNameView.setText(searchItemPYMK.getFollowSuggestion().getFullName());
        userIdView.setText(searchItemPYMK.getFollowSuggestion().getUid());
        applyForClickAction(followAction, getFollowAction(searchItemPYMK.getFollowSuggestion()));
        final OpenUserProfileAction openUserProfileAction = new OpenUserProfileAction(searchItemPYMK.getFollowSuggestion().getUid());
        applyForClickAction(itemView, openUserProfileAction, itemView.getContext());
        // When the flag is off, the badge view is not touched during the bind.
        if (AppConfiguration.instance().isVipBadgeEnabled()) {
            vipBadge.applyUserStatus(searchItemPYMK.getFollowSuggestion());
        }
    }

    /**
     * Does nothing if no item has been bound yet. Otherwise it asks the server to delete the
     * suggestion by uid, with no callback, so the outcome is not reported here.
     */
    public void remove() {
        final SearchItemPYMK searchItemPYMK = (SearchItemPYMK) itemView.getTag();
        if (searchItemPYMK != null) {
            new DeletePersonYouMayKnowRequest(searchItemPYMK.getFollowSuggestion().getUid(), null).execute();
        }
    }

    View getSwipeView() {
        return swipeView;
    }

    /**
     * Sends the same pair of broadcasts as the follow action's success path: first the general
     * friends-added one, then one carrying the uid. It does nothing while the tag is null.
     */
    private void notifyItemFollowed() {
        final SearchItemPYMK searchItemPYMK = (SearchItemPYMK) itemView.getTag();
        if (searchItemPYMK != null) {
            FollowingBroadcastReceiver.notifyFriendsAdded(itemView.getContext());
            FollowingBroadcastReceiver.notifyFriendAdded(itemView.getContext(), searchItemPYMK.getFollowSuggestion().getUid());
        }
    }

    /**
     * The action captures the suggestion passed at bind time rather than reading the tag. An error
     * toast uses the error's message resource, and success sends the general broadcast before the
     * uid-specific one.
     */
    private SimpleAction getFollowAction(final FollowSuggestion item) {
        return new SimpleAction() {
            @Override
            public void execute() {
                new FollowRequest(item.getUid(), FollowSource.PYMK, (wrapper) -> {
                    if (wrapper.error != null) {
                        Toast.makeText(ViewHolderPYMK.this.getContext(), wrapper.error.getErrorMessageResource(), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        FollowingBroadcastReceiver.notifyFriendsAdded(itemView.getContext());
                        FollowingBroadcastReceiver.notifyFriendAdded(itemView.getContext(), item.getUid());
                    }
                }).execute();
            }
        };
    }
}
