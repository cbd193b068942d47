/*
 * Base for successful login and sign-up events, built on PartnerEvent: it contributes method,
 * member Yes, logged-in Yes and user-id pairs after the default params, while subclasses supply
 * the key.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;

public abstract class EntranceSuccessEvent extends PartnerEvent {

    private final EntranceMethod mEntranceMethod;
    private final String mUserId;

    EntranceSuccessEvent(@NonNull EntranceMethod entranceMethod, @NonNull String userId) {
        mEntranceMethod = entranceMethod;
        this.mUserId = userId;
    }

    @Override
    protected String[] getParamsForValueMap() {
        return new String[]{"method", mEntranceMethod.value(),
                "member", "Yes",
                "logged-in", "Yes",
                "user-id", mUserId};
    }
}
