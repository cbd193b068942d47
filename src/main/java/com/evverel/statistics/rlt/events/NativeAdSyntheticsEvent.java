/*
 * Builds a native-ad statistic keyed by the event data's value, the device model and the literal
 * "geoip", and always reports NATIVE_AD_SYNTHETICS as its type whatever the data says.
 */
package com.evverel.statistics.rlt.events;

import android.os.Build;
import androidx.annotation.NonNull;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;
import com.evverel.core.stats.rlt.StatisticEventType;

public class NativeAdSyntheticsEvent extends StatisticEvent {

    public NativeAdSyntheticsEvent(@NonNull StatisticEventData data) {
        super(data);
        this.key1 = data.getValue();
        // Build.MODEL is read at construction, so each event carries the model string of the
        // device it ran on.
        this.key2 = Build.MODEL;
        this.key3 = "geoip";
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.NATIVE_AD_SYNTHETICS;
    }
}
