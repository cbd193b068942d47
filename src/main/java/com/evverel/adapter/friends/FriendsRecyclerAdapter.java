/*
 * A paginated adapter of users whose rows are FriendViewHolder instances. Binding runs the base
 * paginated bind first and then fills the row with the user at that position. markAllFollowing
 * marks every loaded user as a friend and redraws the rows, so their follow buttons are hidden.
 */
package com.evverel.adapter.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.DeprecatedPaginatedAdapter;
import com.evverel.model.domain.user.User;

public class FriendsRecyclerAdapter extends DeprecatedPaginatedAdapter<User, BaseViewHolder<User>> {

    @Override
    public BaseViewHolder<User> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friends_list_item_layout, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<User> holder, final int position) {
        // The base bind runs before the row data is applied.
        super.onBindViewHolder(holder, position);
        holder.applyData(getItem(position));
    }

    /**
     * Sets the friend flag on each loaded user. After the redraw, FriendViewHolder hides the
     * follow button for every row.
     */
    public void markAllFollowing() {
        for (final User user: items)
            user.setFriend(true);

        notifyDataSetChanged();
    }
}
