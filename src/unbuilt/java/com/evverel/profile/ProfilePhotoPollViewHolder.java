/*
 * Reuses the wall photo-poll holder for profiles, passing true and the logged-in user, then hides
 * cardAvatarView, avatarBlock and emodji.
 */
package com.evverel.profile;

import android.view.View;

import com.evverel.wall.PhotoPollViewHolder;

class ProfilePhotoPollViewHolder extends PhotoPollViewHolder {

    ProfilePhotoPollViewHolder(View itemView, String loggedInUser) {
        super(itemView, true, loggedInUser);
        cardAvatarView.setVisibility(View.GONE);
        avatarBlock.setVisibility(View.GONE);
        emodji.setVisibility(View.GONE);
    }
}
