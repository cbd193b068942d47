package com.evverel.advertisements.util

enum class AdPartner {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
     */
    VERVE, VUNGLE, PANGLE, SMAATO, INMOBI, ADCOLONY
}
