/*
 * Wraps one wall question and an optional user as a thread list entry. It exposes the question id,
 * the question data, the user, a formatted creation time and a view type. The view type comes from
 * three checks in a fixed order: first the question's self flag, then whether the current user
 * wrote the answer, then video before media before plain text. Subclasses override the view type,
 * and sometimes the time label, to produce system and info rows.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.datetime.TimeFormatter

open class ThreadChattingItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadItemInterface {

    override fun getQid() = wallDataItem.qid

    override fun getQuestionItem() = wallDataItem

    override fun getQuestionUser() = user

    override fun getPrettyTime(): String = TimeFormatter.format(wallDataItem.createdAt)

    /**
     * Example: the self flag is set, the current user wrote the answer, there is no video and the
     * media flag is set, which gives CHATTING_MY_QUESTION_MY_ANSWER_IMAGE. Because hasVideo is
     * tested first, an answer with both video and media maps to a video type.
     */
    override fun getViewType(): ThreadItemViewType = when {
        isSelfQuestion() -> {
            when {
                getQuestionItem().answer.isAuthorCurrentUser -> {
                    when {
                        getQuestionItem().answer.hasVideo() -> ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_VIDEO
                        getQuestionItem().answer.isMediaAnswer -> ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER_IMAGE
                        else -> ThreadItemViewType.CHATTING_MY_QUESTION_MY_ANSWER
                    }
                }

                else -> {
                    when {
                        getQuestionItem().answer.hasVideo() -> ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_VIDEO
                        getQuestionItem().answer.isMediaAnswer -> ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER_IMAGE
                        else -> ThreadItemViewType.CHATTING_MY_QUESTION_OTHER_ANSWER
                    }
                }
            }
        }

        else -> {
            when {
                getQuestionItem().answer.isAuthorCurrentUser -> {
                    when {
                        getQuestionItem().answer.hasVideo() -> ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_VIDEO
                        getQuestionItem().answer.isMediaAnswer -> ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER_IMAGE
                        else -> ThreadItemViewType.CHATTING_OTHER_QUESTION_MY_ANSWER
                    }
                }

                else -> {
                    when {
                        getQuestionItem().answer.hasVideo() -> ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_VIDEO
                        getQuestionItem().answer.isMediaAnswer -> ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER_IMAGE
                        else -> ThreadItemViewType.CHATTING_OTHER_QUESTION_OTHER_ANSWER
                    }
                }
            }
        }
    }

    private fun isSelfQuestion() = getQuestionItem().self

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class match means an instance of one class never equals an instance of
        // another, even when both hold the same user and question.
        if (javaClass != other?.javaClass) return false

        other as ThreadChattingItem

        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    override fun hashCode(): Int {
        // A null user contributes 0, and multiplying by 31 before adding the question's hash keeps
        // the result consistent with equals.
        var result = user?.hashCode() ?: 0

        result = 31 * result + wallDataItem.hashCode()

        return result
    }

    companion object {
        /**
         * The label that system rows return in place of a formatted time.
         */
        const val SYSTEM_MESSAGE = "system message"
    }

}
