/*
 * A paginated adapter for blacklist entries that inflates one row layout per item and lets
 * BlacklistHolder fill it. Loading pages goes through PaginatedAdapter using the given request
 * creator. The adapter also collects the entries the user has switched off, for unblocking.
 */
package com.evverel.settings.preferences.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.settings.preferences.BlacklistItem;
import com.evverel.network.response.UiAvailabilityChecker;

import java.util.ArrayList;
import java.util.List;

class BlacklistAdapter extends PaginatedAdapter<BlacklistItem, BlacklistHolder> {

    BlacklistAdapter(PaginatedDataArray.PaginatedRequestCreator<BlacklistItem> requestCreator, UiAvailabilityChecker uiAvailabilityChecker) {
        super(requestCreator, uiAvailabilityChecker);
    }

    @Override
    public BlacklistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_blacklist, parent, false);
        return new BlacklistHolder(view);
    }

    @Override
    public void onBindViewHolder(BlacklistHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The holder receives the item object itself, so toggle changes made in the row are
        // written into the adapter's data.
        holder.applyData(getItem(position));
    }

    /**
     * Returns the loaded items whose blocked flag is now false; the row toggle clears that flag
     * when unchecked. For example, with three items loaded and one toggle switched off, the result
     * holds that one item. The list is empty when nothing was switched off.
     */
    List<BlacklistItem> itemsToUnblock() {
        List<BlacklistItem> items = new ArrayList<>();
        for (BlacklistItem blacklistItem : getItems()) {
            if (!blacklistItem.isBlocked()) {
                items.add(blacklistItem);
            }
        }
        return items;
    }

}
