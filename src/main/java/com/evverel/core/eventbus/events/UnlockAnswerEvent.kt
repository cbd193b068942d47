/*
 * Event naming a wall question, where equal questions make equal events.
 */
package com.evverel.core.eventbus.events

import com.evverel.model.domain.wall.WallQuestion

data class UnlockAnswerEvent(val wallQuestion: WallQuestion)
