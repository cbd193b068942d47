/*
 * Serializable pair of vendor URL strings: privacy and legIntClaim.
 */
package com.fenmelio.appconsent.core.model.reducer

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let decoding skip either key.
 */
@Serializable
data class VendorUrl(
    val privacy: String = "",
	val legIntClaim: String = ""
)
