/*
 * Records ask-question statistics as an instant ASK_QUESTION event, passing the question type
 * label first and then the delivery bucket label from AskQuestionStatistics.
 */
package com.evverel.asking

import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

class AskQuestionStatisticsLogRlt : AskQuestionStatisticsLog {
    override fun logAskQuestionStatistics(askQuestionStatistics: AskQuestionStatistics) {
        StatisticsManager
            .instance()
            .addInstantEvent(
                StatisticEventType.ASK_QUESTION,
                askQuestionStatistics.questionType(),
                askQuestionStatistics.deliveryAmount()
            )
    }
}
