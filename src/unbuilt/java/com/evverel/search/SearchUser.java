/*
 * Contract for an item that can hand back the User it represents.
 */
package com.evverel.search;

import com.evverel.model.domain.user.User;

public interface SearchUser {
	User getUser();
}
