package com.evverel.models.user;

import com.evverel.models.ResponseError;

/**
 * Wraps one user, with error fields from ResponseError.
 */
public class UserWrapper extends ResponseError {

    private User user;

    public User getUser() {
        return user;
    }
}
