/*
 * Wraps a single wall question as the whole response body.
 */
package com.evverel.network.response.answer

import com.evverel.model.domain.wall.WallQuestion

data class UnlockSecretAnswerResponse(val question: WallQuestion)
