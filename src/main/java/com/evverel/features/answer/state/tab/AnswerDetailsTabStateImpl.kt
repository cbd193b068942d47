/*
 * Keeps a pair of flags naming the active tab, starting on likes.
 */
package com.evverel.features.answer.state.tab

class AnswerDetailsTabStateImpl : AnswerDetailsTabState {

    /**
     * Likes starts active, so exactly one flag is true before any call.
     */
    private var isLikesTabActive: Boolean = true
    private var isRewardsTabActive: Boolean = false

    override fun isLikesTabActive(): Boolean {
        return isLikesTabActive
    }

    override fun isRewardsTabActive(): Boolean {
        return isRewardsTabActive
    }

    /**
     * Each activate call sets both flags together, so exactly one tab stays active.
     */
    override fun activateLikesTab() {
        isLikesTabActive = true
        isRewardsTabActive = false
    }

    override fun activateRewardsTab() {
        isLikesTabActive = false
        isRewardsTabActive = true
    }
}
