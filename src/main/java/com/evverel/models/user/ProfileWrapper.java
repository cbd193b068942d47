/*
 * Wraps a single User held in the field profile.
 */
package com.evverel.models.user;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

public class ProfileWrapper extends ResponseError {

    private User profile;

    public User getProfile() {
        return profile;
    }
}
