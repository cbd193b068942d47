/*
 * Answer header row: a question with its author, also exposed as a wall question item; the user
 * stays private and is read through questionUser.
 */
package com.evverel.answer.data

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.wall.WallCardItem
import com.evverel.wall.WallQuestionItem

data class AnswerHeader(
    private val user: User,
    val question: WallQuestion,
    val anotherShoutoutAnswer: WallQuestion?
) : WallQuestionItem<WallCardItem>, AnswerDetailsListData {
    override val questionItem: WallQuestion
        get() = question
    override val questionUser: User
        get() = user
}
