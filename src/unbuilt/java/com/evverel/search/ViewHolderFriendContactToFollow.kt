/*
 * Reuses the friend-to-follow row, tagging follows started from it with the CONTACTS source.
 */
package com.evverel.search

import android.view.View
import com.evverel.network.request.follow.FollowSource

class ViewHolderFriendContactToFollow(itemView: View) : ViewHolderFriendToFollow(itemView) {

    override fun getFollowSource(): FollowSource {
        return FollowSource.CONTACTS
    }
}
