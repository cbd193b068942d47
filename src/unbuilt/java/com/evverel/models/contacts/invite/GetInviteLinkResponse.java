/*
 * Response carrying an invite link and the inherited error fields.
 */
package com.evverel.models.contacts.invite;

import com.evverel.models.ResponseError;

public class GetInviteLinkResponse extends ResponseError {
    private String link;

    public String getLink() {
        return link;
    }
}
