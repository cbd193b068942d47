package com.evverel.models.user;

import com.evverel.models.ResponseError;

/**
 * Wraps one user as a profile, with error fields from ResponseError.
 */
public class ProfileWrapper extends ResponseError {

    private User profile;

    public User getProfile() {
        return profile;
    }
}
