/*
 * Tracks whether the likes or rewards tab is active.
 */
package com.evverel.answer.state.tab

interface AnswerDetailsTabState {

    fun isLikesTabActive(): Boolean

    fun isRewardsTabActive(): Boolean

    fun activateLikesTab()

    fun activateRewardsTab()

}
