/*
 * An answer details row that holds a count of anonymous likes, kept as a mutable var.
 */
package com.evverel.features.answer.data

data class AnswerAnonLikeData(
    var anonLikeCount: Int
) : AnswerDetailsListData
