/*
 * Login response that adds the logged-in user to the access token fields.
 */
package com.evverel.models;

import com.evverel.models.user.User;

public class LoginResponse extends AccessTokenResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
