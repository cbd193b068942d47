/*
 * Carries the app version, OS version, event type and lowercased value strings that StatisticEvent
 * subclasses are built from.
 */
package com.evverel.statistics.rlt;

import java.util.Locale;

public class StatisticEventData {

    private final String applicationVersion;
    private final String osVersion;
    private final StatisticEventType eventType;
    private final String[] values;

    public StatisticEventData(final String applicationVersion, final String osVersion, final StatisticEventType eventType, String... values) {
        this.applicationVersion = applicationVersion;
        this.osVersion = osVersion;
        this.eventType = eventType;
        // A null varargs array becomes an empty array, but a null element inside it throws
        // NullPointerException at toLowerCase. Locale.ROOT gives the same result on any device
        // locale.
        this.values = new String[values != null ? values.length : 0];
        if (values != null) {
            for (int i = 0; i < values.length; i++){
                // Values are lowercased in the root locale, so matching on them is
                // case-insensitive.
                this.values[i] = values[i].toLowerCase(Locale.ROOT);
            }
        }

    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public StatisticEventType getEventType() {
        return eventType;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when no values were given.
     */
    public String getValue() {
        return values[0];
    }

    /**
     * Returns the internal array itself, so changes a caller makes to it are seen by this object.
     */
    public String[] getValues() {
        return values;
    }
}
