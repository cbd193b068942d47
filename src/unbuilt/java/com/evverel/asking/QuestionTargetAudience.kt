/*
 * Turns the chosen profiles into the ids a question goes to. With anonymity on, profiles that
 * disallow anonymous questions are left out, and the order is kept.
 */
package com.evverel.asking

class QuestionTargetAudience(private val audience: List<WhoToAskProfile>, private val anonymityOn: Boolean) {

    fun selectedAudienceIds(): List<String> {
        return if (anonymityOn) {
            selectedAudienceIdsWithAllowedAnonymousQuestions()
        } else {
            audience.map { it.id }
        }
    }

    private fun selectedAudienceIdsWithAllowedAnonymousQuestions(): List<String> {
        return audience.filter { it.allowsAnonymous }.map { it.id }
    }
}
