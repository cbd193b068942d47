/*
 * Types SearchRequest results as a PaginatedResponse of User. The one-argument constructor
 * searches with an empty query, which for name searches at offset 0 also sets the cache key.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SearchUserRequest extends SearchRequest<User> {

    public SearchUserRequest(RequestDefinition requestDefinition, String payload) {
        super(requestDefinition, payload);
    }

    public SearchUserRequest(RequestDefinition requestDefinition) {
        super(requestDefinition, "");
    }

    @Override
    public Type getParsingType() {
        return new TypeToken<PaginatedResponse<User>>() {
        }.getType();
    }
}
