/*
 * Sends the "app-init" key with membership pairs added after the PartnerEvent defaults. A
 * non-empty user id marks a logged-in member with that id, while an empty or null id marks a
 * logged-out non-member.
 */
package com.evverel.statistics.gtm.events;

import android.text.TextUtils;

public class AppInitMemberEvent extends PartnerEvent {
    private final String userId;

    public AppInitMemberEvent() {
        userId = "";
    }

    /**
     * A null id is handled like the empty id of the no-argument form, because the
     * TextUtils.isEmpty check treats both the same way.
     */
    public AppInitMemberEvent(final String userId) {
        this.userId = userId;
    }

    @Override
    protected String[] getParamsForValueMap() {
        if (TextUtils.isEmpty(userId)) {
            return createParamsForLoggedOutUserWithPartner();
        } else {
            return createValueParamsForUser(userId);
        }
    }

    private String[] createValueParamsForUser(final String userId) {
        return new String[] {
                "member", "Yes",
                "logged-in", "Yes",
                "user-id", userId
        };
    }

    private String[] createParamsForLoggedOutUserWithPartner() {
        return new String[] {
                "member", "No",
                "logged-in", "No",
        };
    }

    @Override
    public String getKey() {
        return "app-init";
    }
}
