/*
 * Friends-list header holding an int title. Every instance shares the fixed id -13.
 */
package com.evverel.features.search;

public class SearchItemFriendsHeader extends SearchItem {

	private static final int HEADER_ID = -13;

	public final int title;

	public SearchItemFriendsHeader(final int title) {
		this.title = title;
	}

	@Override
	ViewType getViewType() {
		return ViewType.FRIENDS_LIST_HEADER;
	}

	@Override
	int getItemId() {
		return HEADER_ID;
	}
}
