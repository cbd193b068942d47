/*
 * Stateless marker for the coin sale list entry; all instances are equal and share one hash code.
 */
package com.evverel.earn.coins

class CoinSaleBlock : EarnCoinsListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CoinSaleBlock
    }

    override fun hashCode(): Int = javaClass.hashCode()
}
