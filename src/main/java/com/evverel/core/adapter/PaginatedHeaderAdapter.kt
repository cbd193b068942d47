/*
 * Extends the paginated adapter with an optional header row shown at position 0 whenever header is
 * non-null. Item count, view types, ids and binding are shifted or routed so the header takes the
 * first slot and data items follow it; subclasses supply separate create and bind hooks for the
 * header and for items.
 */
package com.evverel.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.network.utils.UiAvailabilityChecker

abstract class PaginatedHeaderAdapter<ItemType, HeaderType, ViewHolderType : RecyclerView.ViewHolder>(
        val requestCreator: PaginatedDataArray.PaginatedRequestCreator<ItemType>,
        uiChecker: UiAvailabilityChecker
) : PaginatedAdapter<ItemType, ViewHolderType>(
        requestCreator,
        uiChecker
) {
    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    private var POSITION_HEADER = 0
    /**
     * Setting it redraws the whole list, since adding or removing the header shifts every
     * position.
     */
    var header: HeaderType? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType {
        return if (isHeaderType(viewType)) {
            onCreateHeaderViewHolder(parent, viewType)
        } else {
            onCreateItemViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: ViewHolderType, position: Int) {
        // Runs the near-end page check first, which uses the count including the header.
        super.onBindViewHolder(holder, position)

        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position)
        } else {
            onBindItemViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        val baseCount = super.getItemCount()
        // For example, 20 items plus a header report 21 rows.
        return if (hasHeader()) baseCount + 1 else baseCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun getItem(position: Int): ItemType? {
        // With a header, list position 1 maps to item 0.
        val correctedPosition = if (hasHeader() && !isEmpty()) position - 1 else position

        return super.getItem(correctedPosition)
    }

    override fun getItemId(position: Int): Long {
        // The header's id comes from its hashCode, the same way item ids do.
        return if (isHeaderPosition(position) && header != null) {
            header!!.hashCode().toLong()
        } else {
            super.getItemId(position)
        }
    }

    protected fun isHeaderPosition(position: Int): Boolean {
        return hasHeader() && position == POSITION_HEADER
    }

    protected fun hasHeader(): Boolean {
        return header != null
    }

    protected fun isHeaderType(viewType: Int): Boolean {
        // Type 0 is the header and 1 is every item.
        return viewType == TYPE_HEADER
    }

    protected abstract fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType
    protected abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType
    protected abstract fun onBindHeaderViewHolder(holder: ViewHolderType?, position: Int)
    protected abstract fun onBindItemViewHolder(holder: ViewHolderType?, position: Int)
}
