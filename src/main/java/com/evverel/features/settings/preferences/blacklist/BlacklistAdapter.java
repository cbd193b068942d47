/*
 * Backs the list of blocked entries. PaginatedAdapter handles paging through the request creator
 * it is given. This class inflates each row and binds the BlacklistItem at that position to a
 * BlacklistHolder. It also collects the entries whose toggle the user switched off.
 */
package com.evverel.features.settings.preferences.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.settings.preferences.BlacklistItem;
import com.evverel.network.utils.UiAvailabilityChecker;

import java.util.ArrayList;
import java.util.List;

class BlacklistAdapter extends PaginatedAdapter<BlacklistItem, BlacklistHolder> {

    BlacklistAdapter(PaginatedDataArray.PaginatedRequestCreator<BlacklistItem> requestCreator, UiAvailabilityChecker uiAvailabilityChecker) {
        super(requestCreator, uiAvailabilityChecker);
    }

    @NonNull
    @Override
    public BlacklistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the layout params from the XML are kept.
        View blacklistLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_blacklist, parent, false);
        return new BlacklistHolder(blacklistLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull BlacklistHolder holder, int position) {
        // The base binding runs first, then applyData fills the row from the item at the same
        // position.
        super.onBindViewHolder(holder, position);
        holder.applyData(getItem(position));
    }

    /**
     * Returns a new list of items whose blocked flag is false, in getItems() order; an empty list
     * means no row is toggled off.
     */
    List<BlacklistItem> itemsToUnblock() {
        List<BlacklistItem> itemsToUnblock = new ArrayList<>();
        for (BlacklistItem item : getItems()) {
            if (!item.isBlocked()) {
                itemsToUnblock.add(item);
            }
        }
        return itemsToUnblock;
    }
}
