/*
 * Holds one page of wall questions and whether more pages remain.
 */
package com.evverel.inbox

import com.evverel.wall.WallQuestion

data class QuestionsResponse(val hasMore: Boolean = false, val questions: List<WallQuestion>? = null)
