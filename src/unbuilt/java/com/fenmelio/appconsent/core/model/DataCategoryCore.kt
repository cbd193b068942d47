/*
 * Serializable record pairing an integer id with a localized I18NString name.
 */
package com.fenmelio.appconsent.core.model

import com.fenmelio.appconsent.core.model.api.proto.I18NString
import kotlinx.serialization.Serializable

@Serializable
data class DataCategoryCore(
    val id: Int,
    val name: I18NString,
)
