/*
 * Section header whose id and string-resource title are chosen by the caller; SearchMainFragment
 * uses SUGGESTED_USERS_HEADER_ITEM_ID.
 */
package com.evverel.features.search;

import androidx.annotation.StringRes;

public class SearchItemHeader extends SearchItem {

	private final int id;

	@StringRes public final int headerTitle;

	public SearchItemHeader(int id, @StringRes int headerTitle) {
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
