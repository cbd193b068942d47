package com.torrobex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class CECuePoint {
    /**
     * Key for the tag strings PREROLL, MIDROLL and POSTROLL below.
     */
    public static final String CUE_POINT_TAG_KEY = "CE_CUE_POINT";

    public static final String CUE_POINT_TAG_PREROLL = "PREROLL";
    public static final String CUE_POINT_TAG_MIDROLL = "MIDROLL";
    public static final String CUE_POINT_TAG_POSTROLL = "POSTROLL";

    /**
     * Unknown cue point
     */
    public static final int UNKNOWN = 0;
    /**
     * PREROLL
     */
    public static final int PREROLL = 1;
    /**
     * MIDROLL: Ad appears every N seconds
     */
    public static final int MIDROLL_EVERYTIME_SECONDS = 2;
    /**
     * MIDROLL: Ad appears after the video content is displayed for N seconds
     */
    public static final int MIDROLL_FIXEDTIME_SECONDS = 3;
    /**
     * MIDROLL: Ad appears after the video content is displayed for N% of the entire video
     */
    public static final int MIDROLL_FIXEDTIME_PERCENT = 4;
    /**
     * POSTROLL
     */
    public static final int POSTROLL = 5;

    /**
     * MIDROLL parameters, used according to type.
     */
    private List<Long> midParams = null;

    /**
     * Cue point type
     */
    private int type = UNKNOWN;

    /**
     * Returns the list that was set, which may be null; the number of values and their meaning
     * depend on the midroll type.
     */
    public List<Long> getMidParams() {
        return midParams;
    }

    public int getType() {
        return this.type;
    }

    public void setMidParams(List<Long> midParams) {
        this.midParams = midParams;
    }

    /**
     * Source-only annotation, so any int is stored, including values outside 0..5.
     */
    public void setType(@CECuePointType int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type[").append(type).append("], ");
        // A null list prints as "param[]". For example, type 2 with [30] prints "type[2],
        // param[30]".
        builder.append("param[").append(midParams == null ? "" : Arrays.toString(midParams.toArray())).append("]");
        return builder.toString();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CECuePointType {
    }
}
