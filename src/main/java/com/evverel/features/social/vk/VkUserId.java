/*
 * Normalizes a VK screen name into a user id: trims it, strips non-word characters, turns a bare
 * "id" plus digits name such as "id42" into an empty string, then lowercases.
 */
package com.evverel.features.social.vk;

import androidx.annotation.NonNull;

import com.evverel.features.social.UserId;

import java.util.Locale;

class VkUserId implements UserId {
	private final String userName;

	VkUserId(@NonNull String userName) {
		this.userName = userName;
	}

	@Override
	public String value() {
		return userName.trim().replaceAll("\\W", "").replaceAll("^id[0-9]+$", "").toLowerCase(Locale.US);
	}
}
