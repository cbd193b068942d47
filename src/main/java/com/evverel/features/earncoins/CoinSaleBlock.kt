/*
 * Stateless earn-coins list item; every instance equals every other.
 */
package com.evverel.features.earncoins

class CoinSaleBlock : EarnCoinsListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CoinSaleBlock) {
            return false
        }

        return true
    }

    /**
     * Class-based hash agrees with equals for all instances.
     */
    override fun hashCode(): Int = javaClass.hashCode()

}
