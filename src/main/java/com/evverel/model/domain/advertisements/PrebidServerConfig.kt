/*
 * Immutable value holder of four strings, with data-class equality and copy.
 */
package com.evverel.model.domain.advertisements

data class PrebidServerConfig(
    val host: String,
    val accountId: String,
    val configId: String,
    val creativeUrl: String
)
