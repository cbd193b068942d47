/*
 * Row holding the number of anonymous likes; the count is mutable.
 */
package com.evverel.answer.data

data class AnswerAnonLikeData(
    var anonLikeCount: Int
) : AnswerDetailsListData
