/*
 * Simple list-backed adapter with stable ids taken from item hashCodes; out-of-range positions
 * yield a null item and id 0.
 */
package com.evverel.core.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerAdapter<ItemType, ViewHolderType : RecyclerView.ViewHolder> : RecyclerView.Adapter<ViewHolderType>() {

    private val items: MutableList<ItemType> = mutableListOf()

    init {
        // Stable ids must be set before the adapter is attached to a RecyclerView.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }
    
    fun size(): Int {
        return items.size
    }

    fun clear() {
        // Does not notify; setItems relies on addItems to do that.
        items.clear()
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun getItem(position: Int): ItemType? {
        return if (isSafePosition(position)) {
            items[position]
        } else null
    }

    private fun isSafePosition(position: Int): Boolean {
        return position >= 0 && position < items.size
    }

    fun removeItemAtPosition(position: Int) {
        if (isSafePosition(position)) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun removeItem(item: ItemType) {
        // Removes the first equal item, and notifies even if none matched.
        items.remove(item)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return (item?.hashCode() ?: 0).toLong()
    }

    fun setItems(items: List<ItemType>) {
        clear()
        addItems(items)
    }

    fun addItems(items: List<ItemType>) {
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    fun getItems(): MutableList<ItemType> {
        // Returns the backing list itself, so edits through it trigger no notification.
        return items
    }
}
