/*
 * Wraps a User as a FRIEND row whose id is the hash code of the user's uid, matching the removal
 * by uid.hashCode() in SearchMainFragment.
 */
package com.evverel.search;

import com.evverel.model.domain.user.User;

public class SearchItemFriend extends SearchItem {

    public final User user;

    public SearchItemFriend(User user) {
        this.user = user;
    }

    @Override
    ViewType getViewType() {
        return ViewType.FRIEND;
    }

    @Override
    int getItemId() {
        return user.getUid().hashCode();
    }
}
