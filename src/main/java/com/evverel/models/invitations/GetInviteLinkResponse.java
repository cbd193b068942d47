/*
 * Response holding an invite link string alongside inherited error details.
 */
package com.evverel.models.invitations;

import com.evverel.network.error.ResponseError;

public class GetInviteLinkResponse extends ResponseError {

    private String link;

    public String getLink() {return link;}

}
