/*
 * A SOCIAL row storing a caller-chosen id and an int socialType; SearchMainFragment builds these
 * with fixed negative ids.
 */
package com.evverel.search;

class SearchItemSocial extends SearchItem {

    final int socialType;
    final int id;

    SearchItemSocial(int id, int socialType) {
        this.id = id;
        this.socialType = socialType;
    }

    @Override
    ViewType getViewType() {
        return ViewType.SOCIAL;
    }

    @Override
    int getItemId() {
        return id;
    }
}
