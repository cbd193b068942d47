/*
 * Rows of WhoToAskAdapter; typeId picks the cell, with 0 meaning a profile.
 */
package com.evverel.asking

interface WhoToAskAdapterItem {
    fun typeId(): Int
}
