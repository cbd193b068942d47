/*
 * Search list entry of the SOCIAL view type, carrying an id and a socialType.
 */
package com.evverel.features.search;

class SearchItemSocial extends SearchItem {

    final int id;
    final int socialType;

    SearchItemSocial(int id, int socialType) {
        this.id = id;
        this.socialType = socialType;
    }

    @Override
    SearchItem.ViewType getViewType() {
        return SearchItem.ViewType.SOCIAL;
    }

    @Override
    int getItemId() {
        // The constructor's id doubles as the list item id.
        return id;
    }
}
