/*
 * Wraps the list of background cards returned in one response.
 */
package com.evverel.network.response.answer

import com.evverel.model.domain.answer.BackgroundCard

data class BackgroundCardResponse(
    val backgrounds: List<BackgroundCard>
)
