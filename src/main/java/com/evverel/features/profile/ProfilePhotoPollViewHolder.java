/*
 * Reuses the wall photo-poll card on a profile: it passes true and the user's feed link to the
 * base class, then hides the card avatar, avatar block and emoji views.
 */
package com.evverel.features.profile;

import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.features.wall.PhotoPollViewHolder;

class ProfilePhotoPollViewHolder extends PhotoPollViewHolder {

    ProfilePhotoPollViewHolder(@NonNull View view, @NonNull String userFeedLink) {
        super(view, true, userFeedLink);
        cardAvatarView.setVisibility(View.GONE);
        avatarBlock.setVisibility(View.GONE);
        emodji.setVisibility(View.GONE);
    }

}
