/*
 * Friend-to-follow row whose follow actions are reported with the contacts follow source.
 */
package com.evverel.features.search

import android.view.View
import com.evverel.network.request.follow.FollowSource

class ViewHolderFriendContactToFollow(view: View) : ViewHolderFriendToFollow(view) {

    override fun getFollowSource(): FollowSource = FollowSource.CONTACTS
}
