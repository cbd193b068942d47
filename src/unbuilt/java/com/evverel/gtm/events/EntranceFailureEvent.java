/*
 * Base for failed login and sign-up events: it implements GAEvent directly rather than
 * PartnerEvent, so its map has only the method label and the error text, and each subclass
 * supplies the key.
 */
package com.evverel.gtm.events;

import android.support.annotation.NonNull;

import com.evverel.gtm.definitions.EntranceMethod;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public abstract class EntranceFailureEvent implements GAEvent<Map<String, Object>> {

    private final EntranceMethod mEntranceMethod;
    private final String mError;

    EntranceFailureEvent(@NonNull EntranceMethod entranceMethod, @NonNull String error) {
        mEntranceMethod = entranceMethod;
        mError = error;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("method", mEntranceMethod.value(), "validation-error", mError);
    }
}
