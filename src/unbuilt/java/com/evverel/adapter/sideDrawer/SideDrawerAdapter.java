/*
 * Feeds a paginated grid of users to the side drawer, with a search header on top and a synthetic
 * "add friends" entry at the first item slot. The constructor, setItems and clear each insert that
 * entry, so it is present after a reload or a reset. getItemViewType gives the entry its own view
 * type, which onCreateItemViewHolder maps to the add-friends layout; every other item becomes a
 * user cell. Both the header and user cells report to the same SideDrawerCallback.
 */
package com.evverel.adapter.sideDrawer;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedHeaderAdapter;
import com.evverel.adapter.sideDrawer.holder.SideDrawerAddFriendsHolder;
import com.evverel.adapter.sideDrawer.holder.SideDrawerHeaderHolder;
import com.evverel.adapter.sideDrawer.holder.SideDrawerUserHolder;
import com.evverel.models.user.User;

import java.util.List;

public class SideDrawerAdapter extends PaginatedHeaderAdapter<User, String, BaseViewHolder<User>> {

    private final SideDrawerCallback mSideDrawerCallback;

    public SideDrawerAdapter(@NonNull SideDrawerCallback sideDrawerCallback) {
        insertAddFriendsItem();
        mSideDrawerCallback = sideDrawerCallback;
        updateHeader("");
    }

    private void insertAddFriendsItem() {
        addItemAt(0, new SideDrawerAddFriendsItem());
    }

    public void updateHeader(String searchQuery) {
        setHeader(searchQuery);
    }

    /**
     * Header and out-of-range positions skip the item lookup and fall back to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        // 3574 is the view type of the "add friends" item
        return !shouldSkipViewTypeResolution(position) && getItem(position).isAddFriendsItem()
                ? 3574 : super.getItemViewType(position);
    }

    /**
     * Removes the header offset before checking the item range. With a header and 5 items,
     * position 0 gives true, 1 to 5 give false and 6 gives true.
     */
    private boolean shouldSkipViewTypeResolution(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return true;
            }
            position -= 1;
        }
        return position >= mItems.size();
    }

    @Override
    protected BaseViewHolder<User> onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View header = inflater.inflate(R.layout.side_drawer_header, parent, false);
        return new SideDrawerHeaderHolder(header, mSideDrawerCallback);
    }

    @Override
    protected BaseViewHolder<User> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder<User> holder;
        switch (viewType) {
            case 3574:
                View addFriendView = inflater.inflate(R.layout.item_add_friends, parent, false);
                holder = new SideDrawerAddFriendsHolder(addFriendView);
                break;
            default:
                View userView = inflater.inflate(R.layout.item_grid_user, parent, false);
                holder = new SideDrawerUserHolder(userView, mSideDrawerCallback);
                break;
        }
        return holder;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder<User> holder, int position) {
        // The header binds with a blank User and then receives the stored query as its search
        // text.
        holder.applyData(new User());
        if (holder instanceof SideDrawerHeaderHolder) {
            ((SideDrawerHeaderHolder) holder).setSearchViewText(getHeader());
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder<User> holder, int position) {
        holder.applyData(getItem(position));
    }

    /**
     * Prepends the entry to the caller's list, so the list must be modifiable and the caller sees
     * the extra element.
     */
    @Override
    public void setItems(@NonNull List<User> topics) {
        topics.add(0, new SideDrawerAddFriendsItem());
        super.setItems(topics);
    }

    @Override
    public void clear() {
        // Adds the entry back after clearing, so it remains at the first slot.
        super.clear();
        insertAddFriendsItem();
    }
}
