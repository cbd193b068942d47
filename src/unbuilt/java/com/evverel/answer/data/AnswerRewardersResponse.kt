/*
 * Carries one page of answer rewarders and whether more pages follow.
 */
package com.evverel.answer.data

data class AnswerRewardersResponse(val answerRewarders: List<AnswerRewarder>?,
                                   val hasMore: Boolean)
