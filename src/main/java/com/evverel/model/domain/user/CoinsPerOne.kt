/*
 * Pairs two integer values, question and answer, each defaulting to zero.
 */
package com.evverel.model.domain.user

data class CoinsPerOne (
    val question: Int = 0,
    val answer: Int = 0
)
