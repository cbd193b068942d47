/*
 * Describes an ad break as a cue point plus a type, where the type picks which stored number
 * getValue returns. A new break is SINGLE_AD with both non-skippable times UNDEFINED, and with
 * maxAd and duration 0.
 */
package com.torrobex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CEAdBreak {
    /**
     * 1 ad to display within this ad break.
     */
    public static final int SINGLE_AD = 1;
    /**
     * time for ad break.
     */
    public static final int FIXED_TIME = 2;
    /**
     * maximum ads can display within this ad break.
     */
    public static final int MULTI_AD = 3;
    /**
     * unlimited.
     */
    public static final int UNLIMITED = 4;

    /**
     * default time: when not set.
     */
    public static final long UNDEFINED = -1;

    private CECuePoint cuePoint;
    private int type = SINGLE_AD;
    private int maxAd = 0;
    private long defaultNonSkippableTime = UNDEFINED;
    private long latestNonSkippableTime = UNDEFINED;
    private long duration = 0;

    public CECuePoint getCuePoint() {
        return cuePoint;
    }

    public long getDefaultNonSkippableTime() {
        return defaultNonSkippableTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getLatestNonSkippableTime() {
        return latestNonSkippableTime;
    }

    public int getMaxAd() {
        return maxAd;
    }

    public int getType() {
        return type;
    }

    /**
     * Picks the value by type: SINGLE_AD gives defaultNonSkippableTime, FIXED_TIME gives duration,
     * MULTI_AD gives maxAd widened to long, and UNLIMITED or any other int gives UNDEFINED. For
     * example, a default break returns -1, and MULTI_AD with maxAd 3 returns 3.
     */
    public long getValue() {
        switch (type) {
            case SINGLE_AD:
                return defaultNonSkippableTime;
            case FIXED_TIME:
                return duration;
            case MULTI_AD:
                return maxAd;
            default:
                return UNDEFINED;
        }
    }

    public void setCuePoint(CECuePoint cuePoint) {
        this.cuePoint = cuePoint;
    }

    public void setDefaultNonSkippableTime(long defaultNonSkippableTime) {
        this.defaultNonSkippableTime = defaultNonSkippableTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLatestNonSkippableTime(long latestNonSkippableTime) {
        this.latestNonSkippableTime = latestNonSkippableTime;
    }

    public void setMaxAd(int maxAd) {
        this.maxAd = maxAd;
    }

    /**
     * The annotation declares no allowed values and is kept only in source, so any int is stored;
     * an unknown one makes getValue return UNDEFINED.
     */
    public void setType(@CEAdBreakType int type) {
        this.type = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CEAdBreakType {
    }

}
