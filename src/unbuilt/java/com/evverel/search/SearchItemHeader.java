/*
 * A SECTION_HEADER row whose id and title are both given by the caller; SearchMainFragment passes
 * id 0 with a string resource as the title.
 */
package com.evverel.search;

public class SearchItemHeader extends SearchItem {

    public final int headerTitle;
    private final int id;

    public SearchItemHeader(int id,int headerTitle) {
        this.id = id;
        this.headerTitle = headerTitle;
    }

    @Override
    ViewType getViewType() {
        return ViewType.SECTION_HEADER;
    }

    @Override
    int getItemId() {
        return id;
    }
}
