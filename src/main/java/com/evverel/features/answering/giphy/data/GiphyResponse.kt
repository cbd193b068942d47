/*
 * Pairs a list of Giphy items with an error text; any non-empty message, even blanks, counts as an
 * error.
 */
package com.evverel.features.answering.giphy.data

import android.text.TextUtils

data class GiphyResponse(
    val data: List<GiphyItem> = ArrayList(),
    val errorMessage: String = ""
) {
    fun hasError(): Boolean = !TextUtils.isEmpty(errorMessage)

    fun getError(): String = errorMessage.trim()
}
