package com.evverel.model.domain.market

/**
 * Both fields are required; data class equality compares code and anchor.
 */
data class PromoCode(val code: String, val anchor: String)
