/*
 * Validates a user id and calls exactly one callback method per call. Checks run in this order:
 * null or empty, fewer than three chars, an exact entry on the reserved list, then a prefix used
 * for deleted accounts. Both reserved cases share one callback. The characters in the id are not
 * checked.
 */
package com.evverel.util.validation.userid;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class UserIdValidator {

	/**
	 * The whole id is compared exactly and case-sensitively, so "admin" is reserved but "Admin"
	 * and "admin1" pass this check.
	 */
	private static final List<String> RESERVED_IDS = Arrays.asList(
			"logout",
			"login",
			"register",
			"signup",
			"session",
			"admin",
			"root",
			"feedbacks",
			"about",
			"account",
			"advertisements",
			"languages",
			"feed",
			"settings",
			"profile",
			"user",
			"users",
			"username",
			"name",
			"find",
			"destroy",
			"sql",
			"create",
			"new",
			"remove",
			"index",
			"edit",
			"change",
			"update",
			"weak",
			"upgrade",
			"migrate",
			"list",
			"follow",
			"follower",
			"followers",
			"unfollow",
			"remind",
			"test",
			"lang",
			"magick",
			"magic",
			"questions",
			"wall",
			"stream",
			"people",
			"widget",
			"pulse",
			"health" );

	private final UserIdValidatorCallback callback;

	public interface UserIdValidatorCallback {

		void onEmptyUserId();

		void onShortUserId();

		void onReservedId();

		void onUserIdOK();
	}

	public UserIdValidator( UserIdValidatorCallback callback ) {
		this.callback = callback;
	}

	public void validateUid( CharSequence field ) {
		if ( TextUtils.isEmpty( field ) ) {
			callback.onEmptyUserId();
		} else if ( field.length() < 3 ) {
			callback.onShortUserId();
		} else if ( RESERVED_IDS.contains( field.toString() ) ) {
			callback.onReservedId();
		} else if ( isIncorrectStart( field ) ) {
			callback.onReservedId();
		} else {
			callback.onUserIdOK();
		}
	}

	// Ids resembling those of deleted accounts are treated as reserved
	private boolean isIncorrectStart( CharSequence field ) {
		// This is a prefix test, so "deleted_user42" and a bare "delete_user" are reserved, while
		// "Deleted_user" is not.
		return field.toString().startsWith( "deleted_user" ) || field.toString().startsWith( "delete_user" );
	}
}
