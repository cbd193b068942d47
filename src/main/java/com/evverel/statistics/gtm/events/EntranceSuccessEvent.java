/*
 * Base for successful login and sign-up events. Its pairs mark a logged-in member with the
 * entrance method and user id, and PartnerEvent places its default and partner pairs before them.
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;

public abstract class EntranceSuccessEvent extends PartnerEvent {

    private final EntranceMethod entranceMethod;

    private final String userId;

    EntranceSuccessEvent(EntranceMethod entranceMethod, String userId) {
        this.entranceMethod = entranceMethod;
        this.userId = userId;
    }

    @Override
    protected String[] getParamsForValueMap() {
        return new String[]{
                "method", entranceMethod.getValue(),
                "member", "Yes",
                "logged-in", "Yes",
                "user-id", userId
        };
    }
}
