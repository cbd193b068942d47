/*
 * Models a wall question with its answer and optional thread, and serves it as a profile item, a
 * thread item and a wall card. Most queries read the nested Answer: like state, author, promotion
 * and media kind. The profile item type comes from the answer's media, and thread membership is
 * checked against the optional AnswerThread.
 */
package com.evverel.wall

import android.text.TextUtils
import com.evverel.answer.data.Answer
import com.evverel.profile.ProfileAdapterItemType
import com.evverel.profile.ProfileItem
import com.evverel.thread.ThreadQuestionItem

open class WallQuestion(
    val qid: String = "",
    val type: String = "",
    val body: String = "",

    val author: String = "",

    val authorName: String = "",

    private val avatarThumbUrl: String = "",

    val createdAt: Long = 0,

    private val updatedAt: Long = 0,

    val ts: Long = 0,
    val from: String = "",
    val fromName: String = "",

    val to: String = "",
    val toName: String = "",

    private val category: String = "",

    val code: String = "",

    val badgeUrl: String = "",

    val answer: Answer = Answer(),

    val thread: AnswerThread? = AnswerThread()
) : ProfileItem, ThreadQuestionItem, WallCardItem {

    /**
     * Video is tested before media, so an answer that passes both checks is shown as
     * QUESTION_VIDEO.
     */
    override fun type(): ProfileAdapterItemType {
        return when {
            hasVideo() -> ProfileAdapterItemType.QUESTION_VIDEO
            isMediaAnswer() -> ProfileAdapterItemType.QUESTION_IMAGE
            else -> ProfileAdapterItemType.QUESTION
        }
    }

    override fun getItemId(): String {
        return qid
    }

    override fun isLikedByFriend(): Boolean {
        return answer.likedByFriend
    }

    open fun isLikedByCurrentUser(): Boolean {
        return answer.liked
    }

    override fun getAnswerUserId(): String {
        return answer.author
    }

    override fun isPromoted(): Boolean {
        return answer.promoted
    }

    fun isMediaAnswer(): Boolean {
        return answer.isMediaAnswer
    }

    fun hasVideo(): Boolean {
        return answer.hasVideo()
    }

    /**
     * A non-empty thread id of its own is required, and a null argument then matches any thread.
     * With its own id "t1", the result is true for null or "t1" and false for "t2".
     */
    override fun isInThread(threadId: String?): Boolean {
        return !TextUtils.isEmpty(thread?.threadId) &&
                (threadId == null || threadId == thread?.threadId)
    }

    override fun getAnswerThread(): AnswerThread? {
        return thread
    }
}
