/*
 * Callback that receives the progress type of a tapped progress row.
 */
package com.evverel.features.vipprogress.adapter

interface VipProgressItemClickListener {
    fun onItemClick(vipProgressType: VipProgressType)
}
