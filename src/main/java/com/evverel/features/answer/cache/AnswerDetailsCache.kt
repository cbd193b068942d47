/*
 * Declares storage for an answer's likers and rewarders and an anonymous-like count. It has add
 * and clear operations and a likers view that also carries the anonymous likes as list rows.
 */
package com.evverel.features.answer.cache

import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User

interface AnswerDetailsCache {

    val likers: MutableList<User>

    val rewarders: List<AnswerRewarder>

    val likersWithAnonymous: List<AnswerDetailsListData>

    fun addLikers(list: List<User>)

    fun addRewarders(list: List<AnswerRewarder>)

    fun addAnonLikesCount(anonLikeCount: Int)

    fun clearLikers()

    fun clearRewarders()

    fun clear()
}
