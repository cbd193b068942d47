/*
 * Pairs an answer id with the background card chosen for it.
 */
package com.evverel.answer.data

data class BackgroundCardLink(private val answerId: Long, val card: BackgroundCard)
