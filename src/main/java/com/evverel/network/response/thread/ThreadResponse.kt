/*
 * Holds one page of a thread: its owner, the questions, myQuestions and the users they refer to.
 * Each list property is rebuilt on every read. It pairs every question with the first user whose
 * uid equals its author, or null if none matches. The pairs are wrapped in ThreadChattingItem or
 * ThreadChattingMyQuestionItem respectively.
 */
package com.evverel.network.response.thread

import com.evverel.features.thread.ThreadChattingItem
import com.evverel.features.thread.ThreadChattingMyQuestionItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class ThreadResponse(
    val threadId: String = "",
    val owner: String = "",
    val hasMore: Boolean = false,
    val users: List<User> = ArrayList(),
    val questions: List<WallQuestion> = ArrayList(),
    val myQuestions:List<WallQuestion> = ArrayList(),
    val likesCount: Long = 0,
    val answersCount: Int = 0,
    val backgroundImageUrl: String = ""
) {

    fun hasMore(): Boolean = this.hasMore

    /**
     * Null when no user in users has a uid equal to owner.
     */
    fun threadOwner(): User? = users.firstOrNull { it.uid == owner }

    val threadChattingItems: List<ThreadItemInterface>
        get() {
            val itemList = ArrayList<ThreadItemInterface>()
            // Output order follows questions. Each question scans users linearly, so the cost
            // grows with questions times users.
            for (i in 0 until questions.size) {
                val user = users.firstOrNull { it.uid == questions[i].author }
                itemList.add(ThreadChattingItem(user, questions[i]))
            }
            return itemList
        }

    val myQuestionsItems : List<ThreadItemInterface>
    get(){
        val itemList = ArrayList<ThreadItemInterface>()
        for (i in 0 until myQuestions.size) {
            val user = users.firstOrNull { it.uid == myQuestions[i].author }
            itemList.add(ThreadChattingMyQuestionItem(user, myQuestions[i]))
        }
        return itemList
    }
}
