/*
 * Sends both kinds of question statistics to the shared StatisticsManager as instant events, each
 * carrying its event type followed by two string values.
 */
package com.evverel.features.asking

import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager

class AskQuestionStatisticsLogRlt : AskQuestionStatisticsLog {
    override fun logAskQuestionStatistics(stats: AskQuestionStatistics) {
        // The question type and the delivery bucket computed by AskQuestionStatistics become the
        // event's two values.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.ASK_QUESTION, stats.questionType(), stats.deliveryAmount())
    }

    override fun logSuggestionQuestionStatistics(stats: SuggestionQuestionStatistics) {
        StatisticsManager.instance().addInstantEvent(
            StatisticEventType.QUESTION_SUGGESTION_COUNT, stats.questionType, stats.result
        )
    }
}
