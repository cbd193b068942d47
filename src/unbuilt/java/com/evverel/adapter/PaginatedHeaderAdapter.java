/*
 * Adds a header to the paginated adapter at position 0; the header exists whenever mHeader is
 * non-null, which is once setHeader has been called. View type 0 marks the header and 1 marks
 * items, and creating and binding are routed to the matching header or item method. Every bind
 * first runs the parent's close-to-end check.
 */
package com.evverel.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class PaginatedHeaderAdapter<ItemType, HeaderType, ViewHolder extends RecyclerView.ViewHolder>
        extends PaginatedAdapter<ItemType, ViewHolder> {

    protected HeaderType mHeader;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isHeaderType(viewType) ?
                onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Called first, so header and item binds both count toward the close-to-end trigger.
        super.onBindViewHolder(holder, position);
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // These two values must match isHeaderType, which treats 0 as the header.
        return isHeaderPosition(position) ? 0 : 1;
    }

    public HeaderType getHeader() {
        return mHeader;
    }

    @Override
    public ItemType getItem(int position) {
        // With a header, adapter position 3 maps to list index 2; when the list is empty, no shift
        // is made.
        return super.getItem(hasHeader() && hasItems() ? position - 1 : position);
    }

    /**
     * Takes a non-null header, because hasHeader only checks mHeader for null.
     */
    public void setHeader(@NonNull HeaderType header) {
        boolean hadHeader = hasHeader();
        mHeader = header;
        // A header set for the first time is inserted at 0, shifting the items down; a later one
        // changes it in place.
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    protected abstract ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(ViewHolder holder, int position);

    protected abstract void onBindItemViewHolder(ViewHolder holder, int position);

    public boolean isHeaderPosition(int position) {
        return hasHeader() && (position == 0);
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == 0;
    }

    @Override
    protected boolean hasHeader() {
        return getHeader() != null;
    }

    private boolean hasItems() {
        return mItems.size() > 0;
    }
}
