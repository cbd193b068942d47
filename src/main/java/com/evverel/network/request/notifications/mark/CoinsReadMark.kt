/*
 * Its marker is COINS_READ_MARK; ReadMarkFromString yields it for COINS.
 */
package com.evverel.network.request.notifications.mark

class CoinsReadMark : ReadMark {
    override fun marker() = COINS_READ_MARK
}
