/*
 * Holds an access token, user id and email together in final fields, each set once by the
 * package-private constructor.
 */
package com.evverel.features.social.vk;

public class VkData {

    final String accessToken;
    final Long userId;
    final String email;

    VkData(String accessToken, Long userId, String email) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

}
