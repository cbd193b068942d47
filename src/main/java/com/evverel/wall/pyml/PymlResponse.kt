/*
 * Value holder for a list of PymlItem entries plus complete and hasMore flags. Equality, hashing
 * and the printed form all cover those three fields, so two responses match only when the list and
 * both flags match.
 */
package com.evverel.wall.pyml

import com.evverel.model.domain.wall.pyml.PymlItem

class PymlResponse {
    var pyml: List<PymlItem>? = null
        private set
    private var complete = false
    private var hasMore = false

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        return (obj is PymlResponse) && (pyml == obj.pyml
                && complete == obj.complete
                && hasMore == obj.hasMore)
    }

    override fun hashCode(): Int {
        // A null list contributes 0 to the hash, like a false flag does.
        var result = if (pyml != null) pyml!!.hashCode() else 0
        result = 31 * result + if (complete) 1 else 0
        result = 31 * result + if (hasMore) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PymlResponse(pyml=$pyml, complete=$complete, hasMore=$hasMore)"
    }
}
