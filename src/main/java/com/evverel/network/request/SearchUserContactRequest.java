/*
 * Search request for user contacts: it hands the given definition and an empty second argument to
 * SearchRequest, and tells the parser to read each reply as a paginated page of SearchUserContact.
 */
package com.evverel.network.request;

import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.model.domain.search.SearchUserContact;
import com.evverel.network.utils.RequestDefinition;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import com.evverel.network.request.search.SearchRequest;

public class SearchUserContactRequest extends SearchRequest<SearchUserContact> {

    public SearchUserContactRequest(final RequestDefinition requestDefinition) {
        super(requestDefinition, "");
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Type getParsingType() {
        // An anonymous TypeToken subclass keeps the generic argument, which a plain Class would
        // lose to erasure.
        return new TypeToken<PaginatedResponse<SearchUserContact>>() {
        }.getType();
    }
}
