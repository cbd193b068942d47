/*
 * Adapts the shared friend row to list the users who liked an answer: names are bold, the favorite
 * button is hidden, both disabled-overlay hooks do nothing, and the follow control shows only for
 * active users who are neither friends nor the viewer.
 */
package com.evverel.answer;

import android.view.View;

import com.evverel.features.search.ViewHolderFriend;
import com.evverel.model.domain.user.User;
import com.evverel.util.TypefaceUtils;

class AnswerLikeUserViewHolder extends ViewHolderFriend {

    AnswerLikeUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void applyUserToFollowView(User user) {
        super.applyUserToFollowView(user);

        // This check runs after the superclass call, so its visibility choice overrides whatever
        // the base row set.
        if (!user.isFriend() && user.isActive() && !user.isSelfProfile()) {
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.GONE);
        }
    }

    @Override
    protected CharSequence getUserFullName(User user) {
        return TypefaceUtils.createBoldText(user.getFullName());
    }

    @Override
    protected void hideDisabledOverlay() {
        //no op
    }

    @Override
    protected void setupFavoriteButton(User user) {
        favoriteNetworkActionButton.setVisibility(View.GONE);
    }

    @Override
    protected void showDisabledOverlay() {
        //no op
    }

}
