/*
 * Records the previous screen under "src", with null turned into "", in a new map built on every
 * read.
 */
package com.evverel.core.stats.params

class ThreadChattingAdditionalParams(
        private val previousScreen: String?
) : AdditionalParams {
    override val trackParams: Map<String, Any>
        get() {
            val estimatedSize = 1
            return HashMap<String, Any>(estimatedSize).also { analyticsParams ->
                analyticsParams["src"] = previousScreen.orEmpty()
            }
        }
}
