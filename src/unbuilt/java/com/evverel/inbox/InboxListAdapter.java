/*
 * Paginated RecyclerView adapter for one inbox tab. It uses the item type's ordinal as the view
 * type to create a matching holder, and gives every holder the same deletion handler. On bind it
 * marks the first newCount positions as new and gives them a color chosen from the tab's filter.
 * The fragment sets newCount through setNewCountSize before each reload. The count is decremented
 * when a new item is deleted, so positions below it keep matching the unread items at the top.
 */
package com.evverel.inbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.request.DeleteAnswerRequest;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;
import com.evverel.network.response.UiAvailabilityChecker;

import java.util.List;

class InboxListAdapter extends PaginatedAdapter<InboxItem, BaseViewHolder<InboxItem>> {

    /**
     * Number of leading positions drawn as new. onBindViewHolder compares each position against
     * it.
     */
    private long newCount;
    private Filter filter;
    private String currentUserId;

    InboxListAdapter(@NonNull PaginatedDataArray.PaginatedRequestCreator<InboxItem> requestCreator,
                     @NonNull UiAvailabilityChecker availabilityChecker, Filter filter, String currentUserId) {
        super(requestCreator, availabilityChecker);
        this.filter = filter;
        this.currentUserId = currentUserId;
    }

    @Override
    public BaseViewHolder<InboxItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the view type is the enum ordinal, so values()[viewType] gives
        // back the same Type.
        InboxItem.Type type = InboxItem.Type.values()[viewType];
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inbox, parent, false);

        // Every type inflates the same item_inbox layout; only the holder subclass picked by the
        // factory differs.
        InboxItemViewHolder viewHolder = InboxViewHolderFactory.INSTANCE.getViewHolder(itemView, type, currentUserId);
        viewHolder.withAnswerHandler(getAnswerDeletionHandler());
        return viewHolder;
    }

    private InboxItemViewHolder.InboxAnswerHandler getAnswerDeletionHandler() {
        // Example: with newCount 3, deleting the new item at position 1 lowers newCount to 2. The
        // item that was at position 2 moves to 1 and is still below 2, so it stays new. Deleting a
        // read item leaves the count alone, and the count never goes below 0.
        return answer -> {
            if (newCount > 0 && answer.isNew()) {
                newCount--;
            }
            // The item is removed locally before the request is sent, so the row disappears
            // without waiting for the server.
            removeItem(answer);
            new DeleteAnswerRequest(answer, null).execute();
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<InboxItem> holder, int position) {
        super.onBindViewHolder(holder, position);

        InboxItem inbox = getItem(position);

        // Only the three known filters set a color. Any other filter leaves the item's color as it
        // was, and the holder then keeps its current indicator background.
        if(filter instanceof AnswerFilter){
            inbox.setColorNew(R.color.ask_notification_new_answer);
        }else if(filter instanceof LikeFilter){
            inbox.setColorNew(R.color.ask_counter_likes_background);
        }else if(filter instanceof OtherFilter){
            inbox.setColorNew(R.color.ask_notification_new);
        }

        // The flag is written onto the item itself because the holder reads it through isNew. For
        // example, newCount 2 marks positions 0 and 1 as new and every later position as read.
        if (position < newCount) {
            inbox.setNew(true);
        } else {
            inbox.setNew(false);
        }
        holder.applyData(inbox);
    }


    void setNewCountSize(long size) {
        newCount = size;
    }

    @Override
    public List<InboxItem> getItems() {
        return super.getItems();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay the ordinal, because onCreateViewHolder indexes Type.values() with it.
        return getItem(position).getInboxItemType().ordinal();
    }
}
