/*
 * Holds a non-null list of answer rewarders and a hasMore flag.
 */
package com.evverel.network.response.answer

import com.evverel.model.domain.answer.AnswerRewarder

data class AnswerRewardersResponse(
    val answerRewarders: List<AnswerRewarder>,
    val hasMore: Boolean
)
