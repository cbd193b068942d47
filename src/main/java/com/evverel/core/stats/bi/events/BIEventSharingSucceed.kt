package com.evverel.core.stats.bi.events

/**
 * Event indicating that sharing to social networks was successful
 */
class BIEventSharingSucceed(val dest: String, val type: String, val qId: String, val step: String) : BIEvent("SHARE") {

    /**
     * Prints all four constructor values in the order they are declared.
     */
    override fun toString(): String {
        return "BIEventSharingSucceed: dest = " + dest + ", type = " + type + ", qId = " + qId + ", step = " + step
    }
}
