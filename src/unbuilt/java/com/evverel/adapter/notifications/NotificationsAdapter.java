/*
 * Keeps an in-memory list of notifications for a paginated RecyclerView adapter, inflating one row
 * layout and binding each item through NotificationViewHolder. setItems replaces the list,
 * addItems appends a page, and highlightItems sets a flag on the items themselves that the holder
 * reads on the next bind. Every mutator ends with notifyDataSetChanged so all rows rebind.
 */
package com.evverel.adapter.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.models.notifications.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends PaginatedAdapter<BaseViewHolder<NotificationItem>> {
    private List<NotificationItem> items = new ArrayList<>();

    @Override
    public BaseViewHolder<NotificationItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_list_item, parent, false);
        return new NotificationViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<NotificationItem> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.applyData(getItemAt(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<NotificationItem> newItems) {
        // A null or empty list keeps the current items rather than clearing them, yet the adapter
        // still notifies.
        if (newItems != null && !newItems.isEmpty()) {
            // The caller's list is kept by reference, so later addItems calls append into that
            // same list.
            items = newItems;
        }
        notifyDataSetChanged();
    }

    public void addItems(List<NotificationItem> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void highlightItems(int count) {
        if (count > 0) {
            // The count is capped at the list size, e.g. 10 with 4 items highlights all 4; zero or
            // a negative count clears every flag.
            highlightFirstItems(count > getItemCount() ? getItemCount() : count);
        } else {
            clearHighlightedItems();
        }
        notifyDataSetChanged();
    }

    private void highlightFirstItems(int count) {
        for (int i=0; i<count; i++) {
            getItemAt(i).setHighlighted(true);
        }
    }

    private void clearHighlightedItems() {
        for (NotificationItem item : items) {
            item.setHighlighted(false);
        }
    }

    public NotificationItem getItemAt(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
