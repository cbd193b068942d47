/*
 * Builds an API_CALL_DETAILS statistic whose first key is the application version with the literal
 * "-2925" appended, whose second key is the event value and whose third is the OS version.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;
import com.evverel.core.stats.rlt.StatisticEventType;

public class ApiCallDetailedEvent extends StatisticEvent {
  public ApiCallDetailedEvent(final StatisticEventData event) {
      super(event);
      this.key1 = event.getApplicationVersion() + "-2925";
      this.key2 = event.getValue();
      this.key3 = event.getOsVersion();
  }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_DETAILS;
    }
}
