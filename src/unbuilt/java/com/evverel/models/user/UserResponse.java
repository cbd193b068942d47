/*
 * A response carrying a single User, returned unchanged by getUser.
 */
package com.evverel.models.user;

import com.evverel.models.ResponseError;

public class UserResponse extends ResponseError {

	private User user;

	public User getUser() {
		return user;
	}

}
