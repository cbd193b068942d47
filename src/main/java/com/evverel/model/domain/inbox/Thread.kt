/*
 * Inbox thread summary of an id, counts and avatar strings, each defaulting to empty or zero.
 */
package com.evverel.model.domain.inbox

data class Thread(val threadId: String = "",
                  val answersCount: Int = 0,
                  val questionsCount: Int = 0,
                  val threadAvatars: List<String> = mutableListOf())
