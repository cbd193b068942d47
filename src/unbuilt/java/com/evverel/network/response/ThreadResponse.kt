/*
 * Holds one thread's data and turns its two question lists into display items by pairing each
 * question with its author from users. Both getters build a new list each time they are read. They
 * find each author by a linear search on uid. A question whose author is not in users gets a null
 * user. Every constructor value has an empty default, so a call with no arguments still builds an
 * object.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.thread.ThreadChattingItem
import com.evverel.thread.ThreadChattingMyQuestionItem
import com.evverel.thread.ThreadItemInterface

data class ThreadResponse(val threadId: String = "",
                          val owner: String = "",
                          val hasMore: Boolean = false,
                          val users: List<User> = ArrayList<User>(),
                          val questions: List<WallQuestion> = ArrayList(),
                          val myQuestions: List<WallQuestion> = ArrayList(),
                          val likesCount: Long = 0,
                          val answersCount: Int = 0,
                          val backgroundImageUrl: String = "") {

    val threadChattingItems: List<ThreadItemInterface>
        get() {
            val threads = ArrayList<ThreadItemInterface>()

            var i = 0
            val size = questions.size
            while (i < size) {
                // For example, if questions are by "a" and "b" and users holds only "a", the items
                // get user a and then null.
                val user = users.firstOrNull { it.uid == questions[i].author }
                threads.add(ThreadChattingItem(user, questions[i]))
                i++
            }
            return threads
        }

    val myQuestionsItems: List<ThreadItemInterface>
        get() {
            val myQuestionsThreads = ArrayList<ThreadItemInterface>()
            var i = 0
            val size = myQuestions.size
            while (i < size) {
                val user = users.firstOrNull { it.uid == myQuestions[i].author }
                myQuestionsThreads.add(ThreadChattingMyQuestionItem(user, myQuestions[i]))
                i++
            }
            return myQuestionsThreads
        }

    fun hasMore(): Boolean = hasMore

    /**
     * Returns null when no user's uid equals owner.
     */
    fun threadOwner(): User? = users.firstOrNull { it.uid == owner }
}
