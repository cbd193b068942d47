/*
 * Callback contract receiving the adapter position of a tapped item.
 */
package com.evverel.core.adapter

interface OnRecyclerItemClickListener {
    fun OnItemClick(position: Int)
}
