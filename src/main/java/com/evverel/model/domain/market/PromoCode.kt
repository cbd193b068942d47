/*
 * Parcelable pair of a code string and an anchor string, carried inside Offer.
 */
package com.evverel.model.domain.market

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoCode(val code: String, val anchor: String) : Parcelable
