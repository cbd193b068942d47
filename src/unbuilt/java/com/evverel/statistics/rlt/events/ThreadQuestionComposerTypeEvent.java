/*
 * Statistic event whose three keys are the event's value, the fixed string "geoip" and the
 * application version.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class ThreadQuestionComposerTypeEvent extends StatisticEvent {
	public ThreadQuestionComposerTypeEvent(StatisticEventData eventData) {
		super(eventData);
		key1 = eventData.getValue();
		key2 = "geoip";
		key3 = eventData.getApplicationVersion();
	}
}
