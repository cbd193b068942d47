/*
 * Base RecyclerView adapter whose items live in a PaginatedDataArray built from the given request
 * creator; the adapter reads that array's list directly instead of keeping its own copy. Binding a
 * row near the end asks the array for the next page, and the reload, clear and new-item calls pass
 * through to it while telling dataListener that an update started. Results come back through
 * DataArrayCallback, which redraws and reports completion only while uiAvailabilityChecker says
 * the UI is there. Subclasses must supply view holders, since onCreateViewHolder here throws.
 */
package com.evverel.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.network.error.APIError
import com.evverel.network.utils.UiAvailabilityChecker

abstract class PaginatedAdapter<ItemType, ViewHolderType : RecyclerView.ViewHolder>(
        val creator: PaginatedDataArray.PaginatedRequestCreator<ItemType>,
        val uiAvailabilityChecker: UiAvailabilityChecker
) : RecyclerView.Adapter<ViewHolderType>() {
    /**
     * Becomes true after the first network (non-cached) result arrives while the UI is available;
     * nothing here resets it.
     */
    var hasDataFromApi = false

    /**
     * Same list object the data array holds, so edits made through this adapter change the paged
     * data too.
     */
    open val items: MutableList<ItemType>
        get() = dataArray.items

    val anonLikeCount: Int
        get() {
            return dataArray.anonLikesCount
        }

    /**
     * Defaults to a no-op listener so callers never need null checks.
     */
    var dataListener: PaginatedAdapterListener = EmptyListener()
    private val dataArray: PaginatedDataArray<ItemType>
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private val closeToEndOffset = 7

    init {
        dataArray = PaginatedDataArray(creator, DataArrayCallback())
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolderType, position: Int) {
        // Exact match only: with 30 rows, binding position 23 triggers the load; with fewer than
        // seven rows the target is negative and never matches.
        if (itemCount - closeToEndOffset == position) {
            onCloseToEnd()
        }
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    open fun getItem(position: Int): ItemType? {
        return if (isEmpty() or (position < 0 || position >= items.size)) {
            null
        } else {
            items[position]
        }
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return (item?.hashCode() ?: 0).toLong()
    }

    fun clear() {
        dataArray.invalidate()
        notifyDataSetChanged()

        dataListener.onDataUpdateFinished(null)
    }

    fun loadNewItems() {
        dataArray.loadNewItems()
        dataListener.onDataUpdateStarted()
    }

    fun reloadData() {
        reloadData(true)
    }

    fun reloadData(noCache: Boolean) {
        dataArray.refresh(noCache)
        dataListener.onDataUpdateStarted()
    }

    fun removeItemAtPosition(position: Int) {
        if (position >= 0 && position < items.size) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun insertItemAtPosition(item: ItemType, position: Int) {
        val destinationPosition: Int

        // Positions past the end append; a negative position is not clamped and makes add throw.
        if (position > items.size) {
            destinationPosition = items.size
        } else {
            destinationPosition = position
        }

        items.add(destinationPosition, item)
        notifyDataSetChanged()
    }

    fun getPositionForItem(item: ItemType): Int {
        // Returns -1 when the item is absent, which removeItemAtPosition ignores.
        return items.lastIndexOf(item)
    }

    fun removeItem(item: ItemType) {
        removeItemAtPosition(getPositionForItem(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType {
        throw UnsupportedOperationException()
    }

    private fun onCloseToEnd() {
        if (dataArray.hasMoreData()) {
            dataArray.loadMore()
            dataListener.onDataUpdateStarted()
        }
    }

    private class EmptyListener : PaginatedAdapterListener {
        override fun onDataUpdateFinished(e: APIError?) {
        }

        override fun onDataUpdateStarted() {
        }
    }

    interface PaginatedAdapterListener {
        fun onDataUpdateFinished(e: APIError?)
        fun onDataUpdateStarted()

        fun shouldNotifyAdapter(): Boolean {
            return true
        }
    }

    private inner class DataArrayCallback : PaginatedDataArray.PaginatedDataArrayCallback<ItemType> {
        override fun onResult(items: List<ItemType>?, error: APIError?) {
            if (uiAvailabilityChecker.isUiAvailable()) {
                if (dataListener.shouldNotifyAdapter()) {
                    notifyDataSetChanged()
                }
                hasDataFromApi = true

                dataListener.onDataUpdateFinished(error)
            }
        }

        override fun onCachedResult(items: List<ItemType>?) {
            if (uiAvailabilityChecker.isUiAvailable()) {
                notifyDataSetChanged()

                dataListener.onDataUpdateFinished(null)
            }
        }
    }
}
