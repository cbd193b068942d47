package com.evverel.core.adapter

/**
 * General pattern of backend data response for list feeds. Information about total number of elements
 * as well as hasMore flag as well as the array of items besides some more optional fields.
 */
data class PaginatedResponse<T>(var items: ArrayList<T>, var hasMore: Boolean,
                                var totalCount: Int, var anonymousLikesCount: Int = 0)
