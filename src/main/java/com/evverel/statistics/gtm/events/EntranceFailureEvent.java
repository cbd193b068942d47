/*
 * Base for failed login and sign-up events: it stores the entrance method and the error text and
 * emits them as "method" and "validation-error", leaving the event key to each subclass.
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.auth.EntranceMethod;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public abstract class EntranceFailureEvent implements GAEvent<Map<String, Object>> {

    private final EntranceMethod entranceMethod;

    private final String error;

    EntranceFailureEvent(EntranceMethod entranceMethod, String error) {
        this.entranceMethod = entranceMethod;
        this.error = error;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf(
                "method", entranceMethod.getValue(),
                "validation-error", error
        );
    }
}
