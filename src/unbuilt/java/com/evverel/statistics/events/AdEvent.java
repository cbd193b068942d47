/*
 * Ad statistic event: key1 holds the event data's value and key2 starts as the literal "geoip".
 * Any non-null error replaces key2 after the base error handling runs. Duration is finish minus
 * start timestamp.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class AdEvent extends StatisticEvent {

    public AdEvent (StatisticEventData statisticEventData){
        super(statisticEventData);

        mKey1  = statisticEventData.getValue();
        mKey2 = "geoip";
        mKey3 = null;
    }

    @Override
    public long getDuration() {
        return (mFinishTimestamp - mStartTimestamp);
    }

    @Override
    public void applyEventError(String error) {
        super.applyEventError(error);
        // A null error leaves the "geoip" key2 unchanged.
        if(error != null) {
            mKey2 = error;
        }
    }
}
