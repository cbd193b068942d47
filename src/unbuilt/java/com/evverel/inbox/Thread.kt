/*
 * Describes a thread by its id, counts and avatar strings, and every field has a default.
 */
package com.evverel.inbox

data class Thread(val threadId: String = "",
                  val answersCount: Int = 0,
                  val questionsCount: Int = 0,
                  val threadAvatars: MutableList<String> = mutableListOf())
