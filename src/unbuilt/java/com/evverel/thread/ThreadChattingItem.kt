/*
 * Base row for a chat thread: it wraps an optional user and a question, which defaults to an empty
 * WallQuestion, and exposes both through ThreadItemInterface. The question id and time come from
 * the question, with the time run through TimeFormatter. The view type is picked from the
 * question's self flag and its answer's author and media. Subclasses override the view type or
 * time to pin one row kind.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.thread.ThreadItemViewType.*
import com.evverel.util.datetime.TimeFormatter

open class ThreadChattingItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadItemInterface {

    override fun getQuestionUser(): User? = user

    override val questionItem: WallQuestion
        get() = wallDataItem

    override val qid: String
        get() = wallDataItem.qid

    override val prettyTime: String
        get() = TimeFormatter.format(wallDataItem.createdAt)

    override val viewType: ThreadItemViewType
        get() {
            // Own questions take the right-hand side, and the answer's author then picks a branch.
            // Within a branch, video is tested before media, so a video answer that also counts as
            // media gets a VIDEO type. Example: not self, answer by the current user, no video,
            // media true gives CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE.
            val isRightThreadSide = isSelfQuestion()
            return if (isRightThreadSide) {
                when {
                    questionItem.answer.isAuthorCurrentUser -> when {
                        questionItem.answer.hasVideo() -> CHATTING_MY_QUESTION_MY_ANSWER_VIDEO
                        questionItem.answer.isMediaAnswer -> CHATTING_MY_QUESTION_MY_ANSWER_IMAGE
                        else -> CHATTING_MY_QUESTION_MY_ANSWER
                    }
                    else -> when {
                        questionItem.answer.hasVideo() -> CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO
                        questionItem.answer.isMediaAnswer -> CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE
                        else -> CHATTING_MY_QUESTION_OTHER_ANSWER
                    }
                }
            } else {
                when {
                    questionItem.answer.isAuthorCurrentUser -> when {
                        questionItem.answer.hasVideo() -> CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO
                        questionItem.answer.isMediaAnswer -> CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE
                        else -> CHATTING_OTHER_QUESTION_MY_ANSWER
                    }
                    else -> when {
                        questionItem.answer.hasVideo() -> CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO
                        questionItem.answer.isMediaAnswer -> CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE
                        else -> CHATTING_OTHER_QUESTION_OTHER_ANSWER
                    }
                }
            }
        }

    private fun isSelfQuestion(): Boolean = questionItem.self

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using is keeps a base item from equalling a
        // subclass item that holds the same user and question.
        if (javaClass != other?.javaClass) return false

        other as ThreadChattingItem

        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + wallDataItem.hashCode()
        return result
    }

    companion object
}
