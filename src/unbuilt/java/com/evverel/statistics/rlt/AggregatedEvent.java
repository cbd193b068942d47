/*
 * Keeps a running tally for one StatisticEvent. Each accepted update adds to either the success or
 * the error count, and only a success moves the average duration. The stored event is kept as the
 * representative returned by getEvent.
 */
package com.evverel.statistics.rlt;

public class AggregatedEvent {

    private final StatisticEvent event;
    private Integer successCount = 0;
    private Integer errorCount = 0;
    private long averageDuration = 0;

    public AggregatedEvent(StatisticEvent event) {
        this.event = event;
        // The caller folds this first event in through updateAggregation, which counts it and lets
        // only a success set the average.
    }

    /**
     * Example: an average of 100 over 2 successes and a successful 400 ms event give (200+400)/3 =
     * 200. Integer division truncates, so (100*1+51)/2 = 75. Negative durations are dropped, and
     * if the computed average is negative the event is not counted at all.
     */
    public void updateAggregation(final StatisticEvent event) {
        if (!validatePossibleSuspiciousEvent(event)){
            return;
        }
        long eventDuration = event.getDuration();
        long calculatedDuration = (((averageDuration * successCount) + eventDuration) / (successCount + 1));
        if (calculatedDuration >= 0){
            updateAggregatedData(event.isSuccessful(), calculatedDuration);
        }
    }

    /**
     * For an error, only errorCount rises and the average computed for it is discarded.
     */
    private void updateAggregatedData(boolean isSuccessfulEvent, long calculatedDuration) {
        increaseCountBySuccess(isSuccessfulEvent);
        if (isSuccessfulEvent) {
            averageDuration = calculatedDuration;
        }
    }

    private boolean validatePossibleSuspiciousEvent(StatisticEvent event){
        long eventDuration = event.getDuration();
        return eventDuration >= 0;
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
     * Scales the average by 1000, so 200 becomes 200000.
     */
    public long getAverageDurationMultiplied() {
        return getAverageDuration() * 1000;
    }

}
