/*
 * Abstracts the sink that records ask-question statistics for the presenter.
 */
package com.evverel.asking

interface AskQuestionStatisticsLog {
    fun logAskQuestionStatistics(askQuestionStatistics: AskQuestionStatistics)
}
