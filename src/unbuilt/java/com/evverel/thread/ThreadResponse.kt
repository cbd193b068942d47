/*
 * Holds one page of a thread: its questions, the users they refer to, counts and the owner id. It
 * turns the questions into ThreadItemMain rows in question order, attaching each row's user from
 * the same users list.
 */
package com.evverel.thread

import com.evverel.user.User
import com.evverel.wall.WallQuestion

data class ThreadResponse(

		private val threadId: String = "",
		val owner: String = "",
		private val hasMore: Boolean = false,
		val users: List<User> = ArrayList(),
		val questions: List<WallQuestion> = ArrayList(),
		val likesCount: Long = 0,
		val answersCount: Int = 0,
		val backgroundImageUrl: String = ""
) {

    /**
     * Each row scans users once, so the cost grows with questions times users.
     */
    fun getThreadItems(showOwnerFirst: Boolean): List<ThreadItemInterface> {
        val threadItems: MutableList<ThreadItemInterface> = ArrayList()
        for (i in 0 until questions.size) {
            val author = questions[i].author
            val user = users.firstOrNull { it.uid == author }
            // With showOwnerFirst, the first row shows the owner even when another user wrote it.
            // For example, owner u1 and a first question by u2 give user u1 and isOwner true.
            val item = if (i == 0 && showOwnerFirst) {
                val ownerUser = users.firstOrNull{it.uid == owner}
                ThreadItemMain(ownerUser, questions[i].isPromoted, questions[i], isOwner = true)
            } else {
                ThreadItemMain(user, questions[i].isPromoted, questions[i])
            }
            threadItems.add(item)
        }
        return threadItems
    }

    fun hasMore(): Boolean {
        return hasMore
    }

    /**
     * Returns null when the owner's uid is not in users, including when owner is the empty
     * default.
     */
    fun threadOwner(): User? {
        val ownerUid = owner
        return users.firstOrNull { it.uid == ownerUid }
    }
}
