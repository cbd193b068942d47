/*
 * Contract for inbox filters: a comma-separated type list from value plus a statistics label,
 * while Empty returns blank strings for both.
 */
package com.evverel.network.request.inboxfilter

import java.io.Serializable

interface Filter : Serializable {
    fun statisticsValue(): String

    fun value(): String

    class Empty : Filter {
        override fun value(): String {
            return ""
        }

        override fun statisticsValue(): String {
            return ""
        }
    }
}
