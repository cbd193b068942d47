/*
 * Contract for objects that expose the User they stand for.
 */
package com.evverel.features.search;

import com.evverel.model.domain.user.User;

public interface SearchUser {

    User getUser();

}
