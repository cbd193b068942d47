/*
 * Carries a suggested question text and its id, both nullable.
 */
package com.evverel.inbox

data class QuestionSuggestResponse(val question: String? = null, val id: String? = null)
