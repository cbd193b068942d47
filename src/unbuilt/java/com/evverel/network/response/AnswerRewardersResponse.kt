/*
 * Page of answer rewarders, with a flag telling whether more pages exist.
 */
package com.evverel.network.response

import com.evverel.model.domain.answer.AnswerRewarder

data class AnswerRewardersResponse(
    val answerRewarders: List<AnswerRewarder>,
    val hasMore: Boolean
)
