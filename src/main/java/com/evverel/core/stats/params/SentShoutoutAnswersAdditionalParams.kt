/*
 * Parameters for sent shoutout answers, rebuilt on every read; nulls are replaced so all three
 * keys are always present.
 */
package com.evverel.core.stats.params

class SentShoutoutAnswersAdditionalParams(
        private val previousScreen: String?,
        private val shoutoutId: String?,
        private val answerCount: Int?
) : AdditionalParams {
    override val trackParams: Map<String, Any>
        get() {
            val estimatedSize = 3
            return HashMap<String, Any>(estimatedSize).also { analyticsParams ->
                analyticsParams["src"] = previousScreen.orEmpty()
                analyticsParams["shoutoutId"] = shoutoutId.orEmpty()
                // A null count is sent as 0, so answerCount = null yields answerCount=0.
                analyticsParams["answerCount"] = answerCount ?: 0
            }
        }
}
