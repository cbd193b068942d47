/*
 * Records a direct invitation as a "direct-invite" event whose data-layer map holds the invitee
 * count and the invite method, both fixed at construction; getValue builds a new map from them on
 * each call.
 */
package com.evverel.gtm.events;

import com.evverel.statistics.gtm.events.GtmEvent;
import androidx.annotation.NonNull;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class DirectInviteEvent extends GtmEvent {
    private final int mInviteeCount;
    private final String mInviteMethod;

    public DirectInviteEvent(int inviteeCount, @NonNull String inviteMethod) {
        super("direct-invite");
        mInviteeCount = inviteeCount;
        this.mInviteMethod = inviteMethod;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("invitee-count", mInviteeCount, "invite-method", mInviteMethod);
    }
}
