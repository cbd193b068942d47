/*
 * Immutable VK authorization result: access token, numeric user id and email.
 */
package com.evverel.social.vk;

public class VkData {

	final String accessToken;
	final Integer userId;
	final String email;

	VkData(final String accessToken, final Integer userId, final String email) {
		this.accessToken = accessToken;
		this.userId = userId;
		this.email = email;
	}
}
