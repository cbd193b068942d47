/*
 * Response describing an invite's sender: the inviting user and whether a question was asked,
 * alongside inherited error details.
 */
package com.evverel.models.invitations;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

public class InviteInfoResponse extends ResponseError {

    public Inviter inviter;

    public static class Inviter {
        public boolean questionAsked;
        public User user;
    }

}
