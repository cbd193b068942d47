/*
 * Wraps the list of background cards, which may be null.
 */
package com.evverel.answer.data

data class BackgroundCardResponse(val backgrounds: List<BackgroundCard>?)
