/*
 * Callback contract reporting which promo's positive or negative button was clicked, by promo id.
 */
package com.evverel.core.dialog

interface PromoListener {
    fun onPromoPositiveClick(promoId: String)
    fun onPromoNegativeClick(promoId: String)
}
