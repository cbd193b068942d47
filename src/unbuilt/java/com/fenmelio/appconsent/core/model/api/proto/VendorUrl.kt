/*
 * Serializable record of two optional vendor strings, privacy and legIntClaim, each null when
 * missing from input.
 */
package com.fenmelio.appconsent.core.model.api.proto

import kotlinx.serialization.Serializable

@Serializable
internal data class VendorUrl(
    val privacy: String? = null,
    val legIntClaim: String? = null,
);
