/*
 * Holds a suggested question text with its id, both required non-null strings.
 */
package com.evverel.network.response

data class QuestionSuggestResponse(
    val question: String,
    val id: String
)
