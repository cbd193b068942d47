/*
 * Filter for coin entries, with an empty statistics label.
 */
package com.evverel.network.request.inboxfilter

class CoinsFilter : Filter {
    override fun statisticsValue() = ""

    override fun value() = "COINS"
}
