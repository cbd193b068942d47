/*
 * User subtype that marks itself as the add-friends entry by always answering true.
 */
package com.evverel.models.invitations;

import com.evverel.models.user.User;

public class InviteFriendItem extends User {

    public boolean isAddFriendsItem() {
        return true;
    }

}
