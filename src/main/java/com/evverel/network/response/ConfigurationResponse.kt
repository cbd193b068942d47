/*
 * Holds a configuration reply as a map of keys to untyped values, which getConfiguration returns
 * as is.
 */
package com.evverel.network.response

data class ConfigurationResponse(
    val conf: Map<String, Any>
) {
    fun getConfiguration(): Map<String, Any> = conf
}
