/*
 * Receives the parsed type of a tapped progress row.
 */
package com.evverel.vipprogress.adapter

interface VipProgressItemClickListener {
    fun onItemClick(progressType: VipProgressType)
}
