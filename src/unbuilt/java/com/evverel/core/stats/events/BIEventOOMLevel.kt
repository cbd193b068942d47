/*
 * LOW_MEMORY analytics event recording a level with total, available and threshold memory figures;
 * toString renders all four as comma-separated name = value pairs.
 */
package com.evverel.core.stats.events

import com.evverel.core.stats.BIEvent

class BIEventOOMLevel(private val level: Int, private val totalMem: Long, private val availMem: Long, private val threshold: Long) :
        BIEvent("LOW_MEMORY") {

    override fun toString(): String {
        return "BIEventOOMLevel: " +
                "level = " + level + ", " +
                "totalMem = " + totalMem + ", " +
                "availMem = " + availMem + ", " +
                "threshold = " + threshold
    }
}
