/*
 * Keeps running totals for one kind of StatisticEvent: how many occurrences succeeded, how many
 * failed, and the mean duration of the successful ones. Each occurrence is folded in through
 * updateAggregation, which rejects negative durations and any average that would come out
 * negative. Both rejected cases are reported to Crashlytics when canUseCrashlytics allows it. The
 * constructor's event is only kept as the identity returned by getEvent.
 */
package com.evverel.statistics;

import android.os.Looper;

import com.crashlytics.android.Crashlytics;

public class AggregatedEvent {

    private final StatisticEvent mEvent;
    private Integer mSuccessCount = 0;
    private Integer mErrorCount = 0;
    private long mAverageDuration = 0;

    public AggregatedEvent(StatisticEvent event) {
        mEvent = event;
        // The caller folds this first event in through updateAggregation, which counts it and lets
        // only a success set the average.
    }

    public void updateAggregation(final StatisticEvent statisticEvent) {
        if (validatePossibleSuspiciousEvent(statisticEvent)) {
            // Incremental mean over successes: with an average of 200 over 3 successes, a 600
            // event gives (200*3+600)/4 = 300. Integer division truncates the result. The value is
            // computed for failures too, but it is stored only for successes.
            long possibleNewAverageDuration =
                    (mAverageDuration * mSuccessCount + statisticEvent.getDuration()) / (mSuccessCount + 1);

            // The duration was already checked to be non-negative, so a negative value here can
            // only come from long overflow. In that case nothing is counted and the case is logged
            // instead.
            if (possibleNewAverageDuration >= 0) {
                updateAggregatedData(statisticEvent.isSuccessful(), possibleNewAverageDuration);
            } else {
                logSuspiciousAggregation(possibleNewAverageDuration , statisticEvent);
            }
        }
    }

    private void updateAggregatedData(boolean isSuccessfulEvent, long possibleAverageDuration) {
        increaseCountBySuccess(isSuccessfulEvent);
        if (isSuccessfulEvent) {
            mAverageDuration = possibleAverageDuration;
        }
    }

    /**
     * Negative durations are logged and dropped, so they change neither counter nor the average.
     */
    private boolean validatePossibleSuspiciousEvent(StatisticEvent event) {
        boolean isValidEvent = true;
        if (event.getDuration() < 0) {
            logSuspiciousEvent(event);
            isValidEvent = false;
        }
        return isValidEvent;
    }

    private void logSuspiciousAggregation(Long possibleAverageDuration, StatisticEvent statisticEvent) {
        if (canUseCrashlytics()) {
            Crashlytics.log("Statistics duration would become too bad: " + possibleAverageDuration);

            Crashlytics.log("Were adding duration: " + possibleAverageDuration + " for event: " + statisticEvent.getKey1() + "-" + statisticEvent.getKey2() + "-" + statisticEvent.getKey3());

            Crashlytics.log("Total cases for this event[success: " + mSuccessCount + "; failure: " + mErrorCount + "; average: " + mAverageDuration + "]");

            Crashlytics.logException(new Exception("Logging suspicious miscalculation"));
        }
    }

    public void logSuspiciousEvent(StatisticEvent statisticEvent) {
        if (canUseCrashlytics()) {
            Crashlytics.log("Were adding duration: " + statisticEvent.getDuration() + " for event: " + statisticEvent.getKey1() + "-" + statisticEvent.getKey2() + "-" + statisticEvent.getKey3());

            Crashlytics.log("Total cases for this event[success: " + mSuccessCount + "; failure: " + mErrorCount + "; average: " + mAverageDuration + "]");

            Crashlytics.logException(new Exception("Logging suspicious event try"));
        }
    }

    /**
     * Any exception from Looper.getMainLooper() is taken to mean Crashlytics cannot be used, and
     * both logging methods then skip it.
     */
    private boolean canUseCrashlytics() {
        boolean canUseCrashlytics = true;
        try {
            Looper.getMainLooper();
        } catch (Exception e) {
            canUseCrashlytics = false;
        }

        return canUseCrashlytics;
    }

    private void increaseCountBySuccess(boolean isSuccessfulEvent) {
        this.mSuccessCount += isSuccessfulEvent ? 1 : 0;
        this.mErrorCount += !isSuccessfulEvent ? 1 : 0;
    }

    public StatisticEvent getEvent() {
        return mEvent;
    }

    public Integer getSuccessCount() {
        return mSuccessCount;
    }

    public Integer getErrorCount() {
        return mErrorCount;
    }

    public long getAverageDuration() {
        return mAverageDuration;
    }

    /**
     * Scales the stored average by 1000, e.g. 250 becomes 250000.
     */
    public long getAverageDurationMultiplied() {
        return getAverageDuration() * 1000;
    }
}
