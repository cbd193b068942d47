/*
 * A paginated adapter for inbox items that picks the row layout by item type. getItemViewType
 * returns the ordinal of the item's type, and onCreateViewHolder turns that number back into the
 * enum. MOTIVATOR rows get a motivator view holder. Every other type gets a notification row.
 * Binding runs the base paginated bind and then applies the item.
 */
package com.evverel.adapter.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.models.notifications.InboxItem;

public class InboxListAdapter extends PaginatedAdapter<InboxItem, BaseViewHolder<InboxItem>> {

    @Override
    public BaseViewHolder<InboxItem> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final BaseViewHolder<InboxItem> holder;

        // viewType is the ordinal from getItemViewType, so indexing values() gives back the same
        // type.
        final InboxItem.Type type = InboxItem.Type.values()[viewType];

        switch (type) {
            // MOTIVATOR is the only type with its own layout. Every other type shares the
            // notification layout and InboxItemViewHolder.
            case MOTIVATOR:
                final View motivator = LayoutInflater.from(parent.getContext())
                                                     .inflate(R.layout.timeline_motivator_view, parent, false);
                holder = new InboxMotivatorViewHolder(motivator);
                break;
            default:
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notification_list_item_layout, parent, false);
                holder = new InboxItemViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<InboxItem> holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base paginated bind.
        holder.applyData(getItem(position));
    }

    @Override
    public int getItemViewType(final int position) {
        // For example, a MOTIVATOR item returns MOTIVATOR.ordinal(), which sends it to the
        // motivator case above.
        return getItem(position).getType().ordinal();
    }
}
