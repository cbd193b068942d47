/*
 * Two kinds of offer: UTM_ONLY and PROMO_CODE.
 */
package com.evverel.model.domain.market

enum class OfferType {
    UTM_ONLY, PROMO_CODE
}
