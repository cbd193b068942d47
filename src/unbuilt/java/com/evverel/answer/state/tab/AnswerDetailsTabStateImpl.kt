/*
 * Keeps two tab flags in memory; likes starts active.
 */
package com.evverel.answer.state.tab

class AnswerDetailsTabStateImpl : AnswerDetailsTabState {

    private var likesActive = true
    private var rewardsActive = false

    override fun isLikesTabActive(): Boolean = likesActive

    override fun isRewardsTabActive(): Boolean = rewardsActive

    /**
     * Each activate call sets both flags, so exactly one is true at any time.
     */
    override fun activateLikesTab() {
        likesActive = true
        rewardsActive = false
    }

    override fun activateRewardsTab() {
        likesActive = false
        rewardsActive = true
    }
}
