/*
 * A marker User whose isAddFriendsItem returns true for the drawer entry.
 */
package com.evverel.adapter.sideDrawer;

import com.evverel.models.user.User;

public class SideDrawerAddFriendsItem extends User {
    @Override
    public boolean isAddFriendsItem() {
        return true;
    }
}
