/*
 * Pairs a question with the user who asked it, as a wall item. Value equality covers both fields,
 * so two headers built from the same user and question compare equal.
 */
package com.evverel.answer

import com.evverel.user.User
import com.evverel.wall.WallCardItem
import com.evverel.wall.WallQuestion
import com.evverel.wall.WallQuestionItem

class AnswerHeader(override val questionUser: User, override val questionItem: WallQuestion) : WallQuestionItem<WallCardItem> {
    val question: WallQuestion
        get() = questionItem

    override fun equals(other: Any?): Boolean = this === other ||
            other is AnswerHeader && questionUser == other.questionUser && questionItem == other.questionItem

    /**
     * Combines the same two fields that equals compares, so equal headers get equal hash codes.
     */
    override fun hashCode(): Int = 31 * questionUser.hashCode() + questionItem.hashCode()

    override fun toString(): String = "AnswerHeader(user=$questionUser, question=$questionItem)"
}
