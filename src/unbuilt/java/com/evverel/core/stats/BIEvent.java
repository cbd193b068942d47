/*
 * Base for tracked events: stores the activity type and the creation time as a Unix-time string,
 * which Gson writes as activity_type and ts.
 */
package com.evverel.core.stats;

import com.evverel.util.DateTimeUtils;
import com.google.gson.annotations.SerializedName;

public class BIEvent {
    public BIEvent(String activity) {
        activityType = activity;
        timestamp = timestamp();
    }

    @SerializedName("activity_type")
    private final String activityType;

    @SerializedName("ts")
    private final String timestamp;

    /**
     * Called once in the constructor, so ts is the time the event was built.
     */
    private String timestamp() {
        return String.valueOf(DateTimeUtils.currentUnixTime());
    }
}
