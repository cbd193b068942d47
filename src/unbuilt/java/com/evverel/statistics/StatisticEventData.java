/*
 * Holds one statistic event's type, app version, OS version and value strings, all fixed at
 * construction; getValue returns the first value.
 */
package com.evverel.statistics;

import java.util.Locale;

public class StatisticEventData {

    private final StatisticEventType mEventType;
    private final String mApplicationVersion;
    private final String mOsVersion;

    private final String[] mValues;

    /**
     * Values are lowercased using the root locale; a null element throws NullPointerException.
     */
    public StatisticEventData(String applicationVersion, String osVersion, StatisticEventType eventType, String ... values) {
        mApplicationVersion = applicationVersion;
        mOsVersion = osVersion;
        mEventType = eventType;

        // A null varargs array becomes an empty array, and getValue then throws
        // ArrayIndexOutOfBoundsException.
        mValues = new String[(values != null? values.length : 0)];
        if (values != null) {
            for(int i = 0; i < values.length; i++){
                // Lowercasing with the root locale keeps the result independent of device
                // language, so "ID" becomes "id" even under a Turkish locale.
                mValues[i] = values[i].toLowerCase(Locale.ROOT);
            }
        }
    }

    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public StatisticEventType getEventType() {
        return mEventType;
    }

    public String getValue() {
        return mValues[0];
    }

    public String[] getValues() {
        return mValues;
    }
}
