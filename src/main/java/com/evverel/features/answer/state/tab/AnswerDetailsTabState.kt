/*
 * Contract for querying and switching which of two tabs, likes or rewards, is active.
 */
package com.evverel.features.answer.state.tab

interface AnswerDetailsTabState {
    fun isLikesTabActive(): Boolean
    fun isRewardsTabActive(): Boolean
    fun activateLikesTab()
    fun activateRewardsTab()
}
