/*
 * Response to accepting an invite, exposing the inviting user and an attached question through
 * public fields, with error details from ResponseError.
 */
package com.evverel.models.invitations;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.user.User;

public class AcceptInviteResponse extends ResponseError {

    public Invitation invite;

    public static class Invitation {
        public User inviter;
        public Question question;
    }

}
