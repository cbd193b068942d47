/*
 * Data class wrapping one WallQuestion, so equality and hashing compare that question.
 */
package com.evverel.eventbus.events

import com.evverel.model.domain.wall.WallQuestion

data class UnlockAnswerEvent(val wallQuestion: WallQuestion)
