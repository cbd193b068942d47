package com.evverel.social.vk;

import java.util.Locale;

class VkUserId {
	private final String userName;

	VkUserId(final String userName) {
		this.userName = userName;
	}

	// Strips non-word characters; default "id<number>" screen names become empty.
	public String value() {
		// Matching is case-sensitive before lowercasing, so "Id123" stays as "id123".
		return userName.trim().replaceAll("\\W", "")
				.replaceAll("^id[0-9]+$", "").toLowerCase(Locale.US);
	}
}
