/*
 * Holds the text of a quick intro reply, which may be null.
 */
package com.evverel.network.response

data class QuickIntroReplyResponse(
    val text: String?
)
