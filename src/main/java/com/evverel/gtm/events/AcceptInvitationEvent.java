/*
 * Describes an invitation acceptance for the tag manager data layer: the constructor turns two
 * flags into readable labels under the name "accept-invitation", and getValue returns them as a
 * user-type and invite-type map.
 */
package com.evverel.gtm.events;

import com.evverel.statistics.gtm.events.GtmEvent;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class AcceptInvitationEvent extends GtmEvent {
    private final String mUserType;
    private final String mInviteType;

    public AcceptInvitationEvent(boolean isNewUser, boolean withQuestion) {
        super("accept-invitation");
        mUserType = isNewUser ? "New user" : "Existing user";
        this.mInviteType = withQuestion ? "With question" : "Without question";
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("user-type", mUserType, "invite-type", mInviteType);
    }
}
