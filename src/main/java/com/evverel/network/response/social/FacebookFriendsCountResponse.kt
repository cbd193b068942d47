/*
 * Holds a friends count that outside code can read but not change.
 */
package com.evverel.network.response.social

class FacebookFriendsCountResponse {
    /**
     * Stays 0 unless assigned inside this class, since the setter is private.
     */
    var count = 0
        private set
}
