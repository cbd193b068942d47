/*
 * Report reasons, each with a position and a flag marking it as a sub-item. The sub-items use
 * positions 0 to 4, and the remaining entries have their own numbering.
 */
package com.evverel.models;

public enum ItemReportReason {
    HATE(0, true),
    SELFHARM(1, true),
    PORNO(2, true),
    VIOLENCE(3, true),
    EXTREMISM(4, true),

    SPAM(0, false),
    OTHER(2, false),
    UNDERAGE(2, false);

    private final int mPosition;
    private final boolean mIsSubItem;

    ItemReportReason(int position, boolean subItem) {
        mPosition  = position;
        mIsSubItem = subItem;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isSubItem() {
        return mIsSubItem;
    }
}
