/*
 * The first row of the answer details list. It pairs the answer's user with its question so that
 * wall question code can read them through getQuestionItem and getQuestionUser.
 * anotherShoutoutAnswer may be null.
 */
package com.evverel.features.answer.data

import com.evverel.features.wall.WallCardItem
import com.evverel.features.wall.WallQuestionItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class AnswerHeader(val user: User, val question: WallQuestion, val anotherShoutoutAnswer: WallQuestion?) :
    WallQuestionItem<WallCardItem>, AnswerDetailsListData
{
    override fun getQuestionItem(): WallQuestion = question
    override fun getQuestionUser(): User = user
}
