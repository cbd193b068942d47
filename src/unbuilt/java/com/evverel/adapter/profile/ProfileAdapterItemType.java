/*
 * The kinds of profile list row, whose ordinals ProfileAdapter uses as view types.
 */
package com.evverel.adapter.profile;

public enum ProfileAdapterItemType {
    HEADER,
    QUESTION,
    GIFT,
    AD,
    BIO,
    EMPTY_STUB
}
