/*
 * Friend row whose id is the hash of the user's uid string, so two different uids can share an id.
 */
package com.evverel.features.search;

import androidx.annotation.NonNull;

import com.evverel.model.domain.user.User;

public class SearchItemFriend extends SearchItem {
	public final User user;

	public SearchItemFriend(@NonNull User user) {
		this.user = user;
	}

	@Override
	ViewType getViewType() {
		return ViewType.FRIEND;
	}

	@Override
	int getItemId() {
		return user.getUid().hashCode();
	}
}
