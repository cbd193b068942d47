/*
 * Carries a low-memory report as an event of type LOW_MEMORY, with the level and three memory
 * figures.
 */
package com.evverel.core.stats.bi.events

/**
 * Event indicating low memory situations
 */
class BIEventOOMLevel(
    val level: Int,
    val totalMem: Long,
    val availMem: Long,
    val threshold: Long
) : BIEvent("LOW_MEMORY") {

    /**
     * Renders all four fields in constructor order on one line.
     */
    override fun toString(): String {
        return "BIEventOOMLevel: level = " + level + ", totalMem = " + totalMem + ", availMem = " + availMem + ", threshold = " + threshold
    }
}
