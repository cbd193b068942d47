/*
 * Concrete user search over SearchRequest that parses pages as PaginatedResponse<User>. The
 * one-argument constructor searches with an empty query, so its first page can be cached under
 * SEARCH definitions.
 */
package com.evverel.network.request.search

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.user.User
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SearchUserRequest : SearchRequest<User> {
    constructor(definition: RequestDefinition, query: String) : super(definition, query)
    constructor(definition: RequestDefinition):super (definition, "")

    override fun getParsingType(): Type = object : TypeToken<PaginatedResponse<User>>() {}.type

}
