/*
 * Carries the same invitee-count and invite-method pair as the direct-invite event but under the
 * name "invite-with-question"; both values are fixed at construction and getValue builds the map
 * from them each time.
 */
package com.evverel.gtm.events;

import com.evverel.statistics.gtm.events.GtmEvent;
import androidx.annotation.NonNull;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class InviteWithQuestionEvent extends GtmEvent {
    private final int mInviteeCount;
    private final String mInviteMethod;

    public InviteWithQuestionEvent(int inviteeCount, @NonNull String inviteMethod) {
        super("invite-with-question");
        mInviteeCount = inviteeCount;
        this.mInviteMethod = inviteMethod;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("invitee-count", mInviteeCount, "invite-method", mInviteMethod);
    }
}
