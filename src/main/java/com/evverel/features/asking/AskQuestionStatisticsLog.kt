/*
 * Records ask-question and suggestion statistics; the presenter logs only through this interface.
 */
package com.evverel.features.asking

interface AskQuestionStatisticsLog {
    fun logAskQuestionStatistics(stats: AskQuestionStatistics)
    fun logSuggestionQuestionStatistics(stats: SuggestionQuestionStatistics)
}
