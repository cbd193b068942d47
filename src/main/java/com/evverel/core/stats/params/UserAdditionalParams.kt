/*
 * Stores the user id and source under "uid" and "sourceBy", each null saved as "", so both keys
 * are always present; each read builds a new map.
 */
package com.evverel.core.stats.params

class UserAdditionalParams(
        val userId: String?,
        val sourceBy: String?
) : AdditionalParams {
    override val trackParams: Map<String, Any>
        get() {
            val estimatedSize = 1
            return HashMap<String, Any>(estimatedSize).also { analyticsParams ->
                analyticsParams["uid"] = userId.orEmpty()
                analyticsParams["sourceBy"] = sourceBy.orEmpty()
            }
        }
}
