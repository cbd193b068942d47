/*
 * Holds the app version, OS version, event type and a lowercased copy of the supplied string
 * values that a StatisticEvent is built from.
 */
package com.evverel.core.stats.rlt;

import java.util.Locale;

public class StatisticEventData {

    private final String applicationVersion;
    private final String osVersion;
    private final StatisticEventType eventType;
    private final String[] values;

    public StatisticEventData(String applicationVersion, String osVersion, StatisticEventType eventType, String... values) {
        this.applicationVersion = applicationVersion;
        this.osVersion = osVersion;
        this.eventType = eventType;
        // A null varargs array yields an empty array rather than null.
        this.values = new String[values != null ? values.length : 0];

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // Lowercases using the root locale. A null element throws a
                // NullPointerException here.
                this.values[i] = values[i].toLowerCase(Locale.ROOT);
            }
        }
    }

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public StatisticEventType getEventType() {
        return this.eventType;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when no values were given.
     */
    public String getValue() {
        return this.values[0];
    }

    /**
     * Returns the internal array, so changes made by a caller show up in later reads.
     */
    public String[] getValues() {
        return this.values;
    }

}
