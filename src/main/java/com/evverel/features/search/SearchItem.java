/*
 * Base of every row in the search list: each row reports a ViewType that picks its layout and an
 * int id that identifies it. viewTypeFromInt maps an ordinal back to its ViewType, so reordering
 * the enum changes that mapping.
 */
package com.evverel.features.search;

public abstract class SearchItem {

	public static final int SUGGESTED_USERS_HEADER_ITEM_ID = 0;

	public static final int FOLLOW_ALL_SUGGESTED_USERS_ITEM_ID = -3;

	enum ViewType {
		SOCIAL,
		SECTION_HEADER,
		PYMK,
		FRIEND,
		FRIENDS_LIST_HEADER,
		FRIEND_TO_FOLLOW,
		FRIEND_TO_FOLLOW_CONTACT,
		FOLLOW_ALL,
		USER_TO_FOLLOW,
		EMPTY_VIEW_USER_TO_FOLLOW,
		EMPTY_VIEW_HEADER,
		EMPTY_VIEW_FIND_FRIENDS;
	}

	abstract ViewType getViewType();

	static ViewType viewTypeFromInt(int typeInt) {
		return ViewType.values()[typeInt];
	}

	abstract int getItemId();

	/**
	 * True only for rows whose type is exactly FRIEND. Subclasses that report another type never
	 * match.
	 */
	boolean isFriendWithId(int id) {
		return getItemId() == id && getViewType() == ViewType.FRIEND;
	}
}
