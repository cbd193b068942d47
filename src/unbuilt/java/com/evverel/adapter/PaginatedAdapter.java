/*
 * Base RecyclerView adapter that keeps its rows in mItems and sends the matching change notice for
 * each edit. It leaves room for an optional header at adapter position 0, which subclasses turn on
 * by overriding hasHeader. When the row at a set distance from the end is bound, it calls an
 * OnCloseToEndCallBack so the owner can load the next page and append it with addItems.
 */
package com.evverel.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedAdapter<ItemType, Holder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Holder> {

    private OnCloseToEndCallBack mCallBack = new EmptyCallBack();
    /**
     * Distance from the end that triggers the callback; it resets to 7 when set to a negative
     * value.
     */
    private int mCloseToEndOffset = 7;

    protected final List<ItemType> mItems = new ArrayList<>();

    public interface OnCloseToEndCallBack {
        void onCloseToEnd();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The check needs an exact match. With 30 rows and an offset of 7, only binding position
        // 23 fires the callback, and it fires again each time that row is rebound.
        if (getItemCount() - mCloseToEndOffset == position) {
            mCallBack.onCloseToEnd();
        }
    }

    public void setOnCloseToEndCallBack(OnCloseToEndCallBack callBack) {
        // A null callback is replaced by the no-op, so onBindViewHolder never needs a null check.
        mCallBack = callBack != null ? callBack : new EmptyCallBack();
    }

    public void setCloseToEndOffset(int offset) {
        mCloseToEndOffset = offset < 0 ? 7 : offset;
    }

    public void setItems(@NonNull List<ItemType> items) {
        int oldSize = getItemCount();
        int newSize = getItemCount(items);
        // If the size is unchanged, the rows are refreshed in place; otherwise every old row is
        // reported removed and the new ones inserted, with the list cleared before the removal
        // notice.
        if (oldSize == newSize) {
            mItems.clear();
            mItems.addAll(items);
            notifyItemRangeChanged(firstPosition(), oldSize);
        } else {
            mItems.clear();
            notifyItemRangeRemoved(firstPosition(), oldSize);
            mItems.addAll(items);
            notifyItemRangeInserted(firstPosition(), newSize);
        }
    }

    private int firstPosition() {
        return hasHeader() ? 1 : 0;
    }

    public void addItems(@NonNull List<ItemType> items) {
        int oldSize = getItemCount();
        mItems.addAll(items);
        // oldSize counts the header, so with a header and 10 items the new rows start at adapter
        // position 11.
        notifyItemRangeInserted(oldSize, items.size());
    }

    @Override
    public int getItemCount() {
        return getItemCount(mItems);
    }

    /**
     * Counts the header as one row when present.
     */
    public int getItemCount(List<ItemType> items) {
        return items.size() + (hasHeader() ? 1 : 0);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Reads the raw list index with no header shift; the header subclass overrides this.
     */
    public ItemType getItem(int position) {
        return mItems.get(position);
    }

    public void clear() {
        int oldSize = mItems.size();
        mItems.clear();
        notifyItemRangeRemoved(firstPosition(), oldSize);
    }

    public void removeItemAtPosition(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < mItems.size()) {
            final int offset = hasHeader() ? 1 : 0;
            mItems.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(offset, mItems.size());
        }
    }

    public void insertItemAtPosition(@NonNull ItemType item, int position) {
        final int offset = hasHeader() ? 1 : 0;
        // A position past the end is clamped to getItemCount.
        if (position > getItemCount())
            position = getItemCount();

        mItems.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(offset, getItemCount());
    }

    public void updateItem(@NonNull ItemType item) {
        // Find and replace run under the list's lock; indexOf matches by equals, so an equal item
        // takes the old one's place, and an item that is not found changes nothing.
        synchronized (mItems) {
            int indexOfEntry = mItems.indexOf(item);
            if (indexOfEntry != -1) {
                mItems.set(indexOfEntry, item);
                notifyItemChanged(indexOfEntry);
            }
        }
    }

    public void addItemAt(int position, ItemType timelineEntry) {
        int oldSize = getItemCount();
        mItems.add(position, timelineEntry);
        // The inserted row sits at the list index, shifted past the header if there is one.
        notifyItemInserted(firstPosition() + position);
    }

    /**
     * The base adapter has no header; subclasses override this to show one.
     */
    protected boolean hasHeader() {
        return false;
    }

    private class EmptyCallBack implements OnCloseToEndCallBack {

        @Override
        public void onCloseToEnd() {
            /* no-op */
        }
    }
}
