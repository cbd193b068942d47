/*
 * Pairs a background card with the id of the answer it is linked to.
 */
package com.evverel.model.domain.answer

data class BackgroundCardLink(val answerId: Long, val card: BackgroundCard)
