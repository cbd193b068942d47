/*
 * Wraps a single WallQuestion in the field question and has no default.
 */
package com.evverel.network.response

import com.evverel.model.domain.wall.WallQuestion

data class UnlockSecretAnswerResponse(val question: WallQuestion)
