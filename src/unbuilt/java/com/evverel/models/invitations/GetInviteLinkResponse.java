package com.evverel.models.invitations;

import com.evverel.models.ResponseError;

public class GetInviteLinkResponse extends ResponseError {

    private String link;

    /**
     * Returns null when the link field was never set.
     */
    public String getLink() {return link;}

}
