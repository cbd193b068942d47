/*
 * Puts the question id under "qid", with null stored as "" because the map's values are non-null
 * Any; each read builds a new map.
 */
package com.evverel.core.stats.params

class QuestionAdditionalParams(
        val questionId: String?
) : AdditionalParams {
    override val trackParams: Map<String, Any>
        get() {
            val estimatedSize = 1
            return HashMap<String, Any>(estimatedSize).also { analyticsParams ->
                analyticsParams["qid"] = questionId.orEmpty()
            }
        }
}
