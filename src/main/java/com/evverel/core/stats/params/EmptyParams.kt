/*
 * AdditionalParams with no entries; each read returns a new, empty HashMap.
 */
package com.evverel.core.stats.params

class EmptyParams : AdditionalParams {
    override val trackParams: Map<String, Any>
        get() = HashMap()
}
