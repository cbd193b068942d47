/*
 * Plain holder for a thread's name, identifier and count of answers.
 */
package com.evverel.model.domain.wall

data class AnswerThread(
    val threadName: String = "",
    var threadId: String = "",
    var answersCount: Int = 0
)
