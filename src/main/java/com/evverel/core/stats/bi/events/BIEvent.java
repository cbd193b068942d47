/*
 * Base analytics event whose fields Gson serializes as activity_type and ts.
 */
package com.evverel.core.stats.bi.events;

import com.evverel.util.datetime.TimeDiff;
import com.google.gson.annotations.SerializedName;

import org.koin.java.KoinJavaComponent;

public class BIEvent {

    @SerializedName("activity_type")
    private final String activityType;

    @SerializedName("ts")
    private final String timestamp;

    public BIEvent(final String activityType) {
        this.activityType = activityType;
        // The timestamp is fixed at construction from the Koin-resolved TimeDiff's adjusted
        // milliseconds, as a decimal string.
        this.timestamp = String.valueOf(KoinJavaComponent.get(TimeDiff.class).getAdjustedTimeMillis());
    }
}
