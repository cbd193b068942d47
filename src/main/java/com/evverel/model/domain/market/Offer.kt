/*
 * Parcelable market offer with brand, texts, link, image, price and status flags; only type and
 * the nullable promocode lack defaults, so every construction must pass them.
 */
package com.evverel.model.domain.market

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Offer(val id: Int = 0,
                 val brandName: String = "",
                 val header: String = "",
                 val description: String = "",
                 val link: String = "",
                 val imageUrl: String= "",
                 val price: Int = 0,
                 val expired: Boolean = false,
                 val purchased: Boolean = false,
                 val type: OfferType,
                 val promocode: PromoCode?) : Parcelable
