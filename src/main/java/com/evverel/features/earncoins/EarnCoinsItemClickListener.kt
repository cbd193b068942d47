/*
 * Callback that earn-coins rows invoke with their EarnCoinsType when tapped.
 */
package com.evverel.features.earncoins

interface EarnCoinsItemClickListener {

    fun onItemClick(type: EarnCoinsType)
}
