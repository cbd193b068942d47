/*
 * Shows one user who liked an answer, reusing the friend-row base. The favorite button is always
 * hidden and the disabled overlay is never drawn. The full name is bolded, and the follow control
 * appears only for active users who are neither friends nor the current user.
 */
package com.evverel.answer.adapter.holder;

import android.view.View;

import com.evverel.model.domain.user.User;
import com.evverel.search.BaseViewHolderFriend;
import com.evverel.util.TypefaceUtils;

public class AnswerLikersViewHolder extends BaseViewHolderFriend {

    public AnswerLikersViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setupFavoriteButton(User user) {
        favoriteNetworkActionButton.setVisibility(View.GONE);
    }

    @Override
    protected void applyUserToFollowView(User user) {
        super.applyUserToFollowView(user);
        // Follow is offered only to someone the user can still follow. It is hidden for friends,
        // inactive accounts and the user's own profile.
        if (user.isFriend() || !user.isActive() || user.isSelfProfile()) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected CharSequence getUserFullName(User user) {
        return TypefaceUtils.createBoldText(user.getFullName());
    }

    @Override
    protected void showDisabledOverlay() {
        //by default there is no need for overlay for Likers
    }

    @Override
    protected void hideDisabledOverlay() {
        //by default there is no need for overlay for Likers
    }
}
