/*
 * Search result entry with the ADS_FREE_MODE_INVITE view type whose item id is the id given at
 * construction.
 */
package com.evverel.search;

public class SearchItemAFMInvite extends SearchItem {

    final int id;

    public SearchItemAFMInvite(int id) {
        this.id = id;
    }

    @Override
    SearchItem.ViewType getViewType() {
        return ViewType.ADS_FREE_MODE_INVITE;
    }

    @Override
    int getItemId() {
        return id;
    }
}
