/*
 * Serializable record: standard retention defaults to 30, and the two string-keyed integer maps
 * default to empty.
 */
package com.fenmelio.appconsent.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DataRetentionCore(
    val stdRetention: Int = 30,
    val purposes: Map<String, Int> = emptyMap(),
    val specialPurposes: Map<String, Int> = emptyMap(),
)
