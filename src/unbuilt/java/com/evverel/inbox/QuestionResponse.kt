/*
 * Holds one returned question and an optional similar answer, both nullable.
 */
package com.evverel.inbox

data class QuestionResponse(val question: Question? = null, val similarAnswer: Question? = null)
