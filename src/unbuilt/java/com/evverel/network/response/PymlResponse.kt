/*
 * Holds a page of PymlItem entries, defaulting to an empty list, with complete and hasMore flags.
 */
package com.evverel.network.response

import com.evverel.model.domain.wall.pyml.PymlItem

data class PymlResponse(
    val pyml: List<PymlItem> = emptyList(),
    val complete: Boolean,
    val hasMore: Boolean
)
