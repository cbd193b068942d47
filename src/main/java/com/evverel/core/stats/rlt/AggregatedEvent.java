/*
 * Accumulates success and error counts and a running mean duration of successful events for one
 * representative StatisticEvent. Each call to updateAggregation folds in one more event, and the
 * getters read the totals.
 */
package com.evverel.core.stats.rlt;

public class AggregatedEvent {
    private final StatisticEvent event;
    private Integer successCount = 0;
    private Integer errorCount = 0;
    private long averageDuration = 0;

    public AggregatedEvent(final StatisticEvent event) {
        this.event = event;
        // The caller folds this first event in through updateAggregation, which counts it once and
        // lets only a success set the average.
    }

    public void updateAggregation(final StatisticEvent statisticEvent) {
        if (!validatePossibleSuspiciousEvent(statisticEvent)) {
            return;
        }

        // Running mean over successes in integer arithmetic. With an average of 100 over 3
        // successes and a new duration of 200, (300 + 200) / 4 gives 125. It is computed for
        // errors too but kept only on success.
        long averageDurationCalculation = (averageDuration * successCount + statisticEvent.getDuration()) / (successCount + 1);

        if (averageDurationCalculation >= 0) {
            updateAggregatedData(statisticEvent.isSuccessful(), averageDurationCalculation);
        }
    }

    private void updateAggregatedData(boolean isSuccessfulEvent, long calculatedDuration) {
        increaseCountBySuccess(isSuccessfulEvent);

        if (isSuccessfulEvent) {
            averageDuration = calculatedDuration;
        }
    }

    private boolean validatePossibleSuspiciousEvent(StatisticEvent statisticEvent) {
        // Events with a negative duration are dropped without touching either count.
        return statisticEvent.getDuration() >= 0;
    }

    private void increaseCountBySuccess(final boolean success) {
        successCount += success ? 1 : 0;
        errorCount += !success ? 1 : 0;
    }

    public StatisticEvent getEvent() {
        return event;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public long getAverageDuration() {
        return averageDuration;
    }

    /**
     * Reports the stored average multiplied by 1000.
     */
    public long getAverageDurationMultiplied() {
        return getAverageDuration() * 1000L;
    }
}
