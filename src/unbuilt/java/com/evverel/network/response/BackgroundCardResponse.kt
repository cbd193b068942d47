/*
 * Reply wrapping the list of background cards for answers.
 */
package com.evverel.network.response

import com.evverel.model.domain.answer.BackgroundCard

data class BackgroundCardResponse(
    val backgrounds: List<BackgroundCard>
)
