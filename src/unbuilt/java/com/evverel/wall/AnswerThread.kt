/*
 * Holds a thread's name, id and answer count, all starting empty or zero.
 */
package com.evverel.wall

data class AnswerThread(
    val threadName: String = "",
    var threadId: String = "",
    var answersCount: Int = 0
)
