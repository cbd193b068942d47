/*
 * Keeps likers and rewarders in growing lists and the anonymous like count in one mutable row
 * object; likersWithAnonymous joins them for display.
 */
package com.evverel.answer.cache

import com.evverel.answer.data.AnswerAnonLikeData
import com.evverel.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User

class AnswerDetailsCacheImpl : AnswerDetailsCache {
    private val likersList = mutableListOf<User>()
    private val rewardersList = mutableListOf<AnswerRewarder>()
    private val anonLikeData = AnswerAnonLikeData(0)

    /**
     * Returns the backing list itself as read-only, so later adds show through it.
     */
    override val likers: List<User>
        get() = likersList

    override val rewarders: List<AnswerRewarder>
        get() = rewardersList

    /**
     * Built anew on each read; for example three likers and a count of 2 give four items, the last
     * AnswerAnonLikeData(2), while a count of 0 or less adds nothing.
     */
    override val likersWithAnonymous: List<AnswerDetailsListData>
        get() = mutableListOf<AnswerDetailsListData>().also { result ->
            result.addAll(likersList)
            if (anonLikeData.anonLikeCount > 0) {
                result.add(AnswerAnonLikeData(anonLikeData.anonLikeCount))
            }
        }

    override fun addLikers(list: List<User>) {
        likersList.addAll(list)
    }

    override fun addRewarders(list: List<AnswerRewarder>) {
        rewardersList.addAll(list)
    }

    override fun addAnonLikesCount(count: Int) {
        // Replaces the count rather than adding to it.
        anonLikeData.anonLikeCount = count
    }

    override fun clearLikers() {
        likersList.clear()
    }

    override fun clearRewarders() {
        rewardersList.clear()
    }

    override fun clear() {
        likersList.clear()
        rewardersList.clear()
    }
}
