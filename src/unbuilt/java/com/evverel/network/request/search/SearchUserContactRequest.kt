/*
 * Contact search through SearchRequest that always uses an empty query and parses pages as
 * PaginatedResponse<SearchUserContact>. Under SEARCH definitions, its first page therefore gets
 * the search_ cache key.
 */
package com.evverel.network.request.search

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.search.SearchUserContact
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SearchUserContactRequest(definition: RequestDefinition) : SearchRequest<SearchUserContact>(definition, "") {

    override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<SearchUserContact>>() {}.type
}
