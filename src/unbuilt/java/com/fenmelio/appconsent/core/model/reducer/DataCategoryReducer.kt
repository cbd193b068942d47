/*
 * Serializable pair of an Int id and an I18NString name; neither has a default, so decoding needs
 * both.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.api.proto.I18NString
import kotlinx.serialization.Serializable

@Serializable
internal data class DataCategoryReducer(
    val id: Int,
    val name: I18NString,
);
