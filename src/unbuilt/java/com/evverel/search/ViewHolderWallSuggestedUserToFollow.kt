/*
 * Same suggested-user row as its parent, but follows and profile opens are tagged with the wall
 * suggestion sources instead.
 */
package com.evverel.search

import android.view.View
import com.evverel.network.request.follow.FollowSource

class ViewHolderWallSuggestedUserToFollow(itemView: View) : ViewHolderSuggestedUserToFollow(itemView) {

    override fun getFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_WALL
    }

    override fun getProfileFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_WALL_TO_PROFILE
    }
}
