/*
 * Holds likers, rewarders and an anonymous like count for an answer, filled page by page through
 * the add methods and emptied through the clear methods.
 */
package com.evverel.answer.cache

import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User

interface AnswerDetailsCache {
    val likers: List<User>
    val likersWithAnonymous: List<AnswerDetailsListData>
    val rewarders: List<AnswerRewarder>

    fun addLikers(list: List<User>)
    fun addRewarders(list: List<AnswerRewarder>)
    fun addAnonLikesCount(count: Int)
    fun clearLikers()
    fun clearRewarders()
    fun clear()
}
