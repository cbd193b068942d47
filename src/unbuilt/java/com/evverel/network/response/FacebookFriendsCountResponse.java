/*
 * Response carrying a friend count, which stays 0 when the field is missing.
 */
package com.evverel.network.response;

public final class FacebookFriendsCountResponse {
    private int count;

    public int getCount() {
        return count;
    }
}
