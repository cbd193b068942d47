package com.evverel.models.invitations;

import com.evverel.models.ResponseError;
import com.evverel.models.questions.Question;
import com.evverel.models.user.User;

public class AcceptInviteResponse extends ResponseError {

    public Invitation invite;

    /**
     * Either field may be null if it was not set on the invitation.
     */
    public static class Invitation {
        public User inviter;
        public Question question;
    }

}
