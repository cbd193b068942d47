/*
 * Open flag, price and preview URL, where JvmOverloads lets Java callers omit previewUrl.
 */
package com.evverel.model.domain.answer

data class Secret @JvmOverloads constructor(
    val open: Boolean,
    val price: Int,
    val previewUrl: String = ""
)
