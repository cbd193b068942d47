/*
 * The suggested-user row shown on the wall; it only swaps both follow sources for their wall
 * counterparts.
 */
package com.evverel.features.search

import android.view.View
import com.evverel.network.request.follow.FollowSource

class ViewHolderWallSuggestedUserToFollow(view: View) : ViewHolderSuggestedUserToFollow(view) {

    override fun getFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_WALL
    }

    override fun getProfileFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_WALL_TO_PROFILE
    }

}
