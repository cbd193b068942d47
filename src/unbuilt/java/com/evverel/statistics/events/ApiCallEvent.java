/*
 * API-call statistic event with the application version in key1, the event value in key2 and the
 * literal "geoip" in key3. Duration is finish minus start timestamp.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class ApiCallEvent extends StatisticEvent{

    public ApiCallEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getValue();
        mKey3 = "geoip";
    }

    @Override
    public long getDuration() {
        return (mFinishTimestamp - mStartTimestamp);
    }

    @Override
    public void applyEventError(String error) {
        super.applyEventError(error);
        if(error != null){
            // Zeroing both timestamps makes getDuration return 0 for a failed call until they are
            // set again.
            mStartTimestamp = mFinishTimestamp = 0L;
        }
    }
}
