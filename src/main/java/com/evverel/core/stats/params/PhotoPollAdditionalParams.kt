/*
 * Supplies the photo poll id under the key "ppid"; the getter builds a fresh one-entry map on
 * every read.
 */
package com.evverel.core.stats.params

class PhotoPollAdditionalParams(val photoPollId: Long) : AdditionalParams {

    override val trackParams: Map<String, Any>
        get() {
            val estimatedSize = 1
            val analyticsParams = HashMap<String, Any>(estimatedSize)
            analyticsParams["ppid"] = photoPollId
            return analyticsParams
        }
}
