/*
 * Keeps likers and rewarders in two in-memory lists that grow through addLikers and addRewarders,
 * so pages of results build up until they are cleared. likersWithAnonymous builds a new list on
 * each call: the likers, followed by one anonymous-like row when the stored count is positive.
 */
package com.evverel.features.answer.cache

import com.evverel.features.answer.data.AnswerAnonLikeData
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.model.domain.user.User

class AnswerDetailsCacheImpl : AnswerDetailsCache {

    private val likersList: MutableList<User> = ArrayList()
    private val rewardersList: MutableList<AnswerRewarder> = ArrayList()
    /**
     * Only the count is used here. A count of 0 or below adds no row.
     */
    private val anonLikeData = AnswerAnonLikeData(0)

    override val likers: MutableList<User>
        get() = likersList

    override val rewarders: List<AnswerRewarder>
        get() = rewardersList

    override val likersWithAnonymous: List<AnswerDetailsListData>
        get() {
            val resultList = ArrayList<AnswerDetailsListData>(likersList)
            if (anonLikeData.anonLikeCount > 0) {
                resultList.add(AnswerAnonLikeData(anonLikeData.anonLikeCount))
            }
            return resultList
        }

    override fun addLikers(list: List<User>) {
        likersList.addAll(list)
    }

    override fun addRewarders(list: List<AnswerRewarder>) {
        rewardersList.addAll(list)
    }

    override fun addAnonLikesCount(anonLikeCount: Int) {
        anonLikeData.anonLikeCount = anonLikeCount
    }

    override fun clearLikers() {
        likersList.clear()
    }

    override fun clearRewarders() {
        rewardersList.clear()
    }

    /**
     * The anonymous-like count is not reset here and stays until addAnonLikesCount replaces it.
     */
    override fun clear() {
        likersList.clear()
        rewardersList.clear()
    }
}
