/*
 * Kinds of wall rows; each ordinal doubles as the adapter's view type.
 */
package com.evverel.adapter.wall;

public enum WallItemViewType {
    QUESTION,
    GIFT,
    NATIVE_AD,
    MOTIVATOR
}
