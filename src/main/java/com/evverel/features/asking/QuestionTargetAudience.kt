/*
 * Computes which audience ids a question goes to: every profile when anonymity is off, or only
 * profiles that allow anonymous questions when it is on.
 */
package com.evverel.features.asking

class QuestionTargetAudience(
    private val audience: List<WhoToAskProfile>,
    private val anonymityOn: Boolean
) {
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
