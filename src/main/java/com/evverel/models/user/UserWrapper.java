/*
 * Wraps a single User held in the field user.
 */
package com.evverel.models.user;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

public class UserWrapper extends ResponseError {

    private User user;

    public User getUser() {
        return user;
    }
}
