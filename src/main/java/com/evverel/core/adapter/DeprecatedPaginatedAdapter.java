/*
 * Holds the item list of a RecyclerView adapter and asks for more data as binding nears the end of
 * that list. Subclasses must call super from onBindViewHolder. That call fires the close-to-end
 * callback when the bound position sits a fixed offset before the end, and the callback receives
 * only the loaded item count. Every change to the list triggers a full notifyDataSetChanged, and
 * an optional header adds one to the adapter count.
 */
package com.evverel.core.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class DeprecatedPaginatedAdapter<ItemType, Holder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<Holder> {

    public static final int DEFAULT_OFFSET = 7;

    private OnCloseToEndCallBack callBack = new EmptyCallBack();

    private int closeToEndOffset = DEFAULT_OFFSET;

    protected final List<ItemType> items = new ArrayList<>();

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Fires only at count minus offset, with the offset raised to at least 1. For example,
        // with 20 items and no header, offset 7 fires when position 13 is bound and offset 0 fires
        // at position 19. A list shorter than the offset never fires, and with a header the count
        // is 21 while the callback still gets 20.
        if (getItemCount() - Math.max(closeToEndOffset, 1) == position) {
            callBack.onCloseToEnd(items.size());
        }
    }

    /**
     * @param onCloseToEndCallBack callback, if needed more item, only way to get more.
     */
    public void setOnCloseToEndCallBack(final OnCloseToEndCallBack onCloseToEndCallBack) {
        // Null becomes a no-op callback, so onBindViewHolder never needs a null check.
        this.callBack = (onCloseToEndCallBack != null) ? onCloseToEndCallBack : new EmptyCallBack();
    }

    /**
     * @param offset Offset related to items, onCloseToEndCallBack will be triggered at this offset related to whole list size
     */
    public void setCloseToEndOffset(final int offset) {
        // Negative offsets fall back to DEFAULT_OFFSET; zero is kept and is treated as 1 when
        // binding.
        if (offset < 0) {
            closeToEndOffset = DEFAULT_OFFSET;
        } else {
            closeToEndOffset = offset;
        }
    }

    /* 1. Adapter items specific methods */

    public List<ItemType> getItems() {
        return items;
    }

    public void setItems(@NonNull final List<ItemType> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItem(@NonNull final ItemType item, final int index) {
        this.items.add(index, item);
        this.notifyDataSetChanged();
    }

    public void addItems(@NonNull final List<ItemType> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItems(@NonNull final List<ItemType> items, final int index) {
        this.items.addAll(index, items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItemCount(items);
    }

    public int getItemCount(final List<ItemType> items) {
        int count = items.size();
        if (hasHeader()) {
            count++;
        }
        return count;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public ItemType getItem(final int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected boolean hasHeader() {
        return false;
    }

    public interface OnCloseToEndCallBack {
        void onCloseToEnd(final int itemsCount); // number of loaded items, header not counted
    }

    private class EmptyCallBack implements OnCloseToEndCallBack {
        @Override
        public void onCloseToEnd(final int itemsCount) {
        }
    }
}
