/*
 * Callback that regular earn-coins rows invoke with their EarnCoinsType when tapped.
 */
package com.evverel.earn.coins

interface EarnCoinsItemClickListener {

    fun onItemClick(earnCoinsType: EarnCoinsType)
}
