/*
 * Folds statistics events into per-key aggregates kept in one list. addEvent looks for an entry
 * whose key1 and key2 equal the event's and whose key3 also matches, with two nulls counting as a
 * match. It updates that entry's durations and counters, or it appends a new aggregate. The method
 * is synchronized, so concurrent adders on one instance cannot interleave their updates.
 */
package com.evverel.backend.stats;

import java.util.ArrayList;

public class AccumulatedStatistics {

	ArrayList<AggregatedEvent> events = new ArrayList<AggregatedEvent>();

	public synchronized void addEvent(StatisticsEvent event) {

		boolean matchingAggregatedSectionFound = false;
		for (int i = 0; i < events.size(); i++) {
			AggregatedEvent e = events.get(i);
			if (e.key1.compareTo(event.getKey1()) == 0 && e.key2.compareTo(event.getKey2()) == 0 && ((e.key3 != null && event.getKey3() != null && e.key3.compareTo(event.getKey3()) == 0)||(e.key3==null&&event.getKey3()==null))) {
				matchingAggregatedSectionFound = true;

				long duration = event.getDuration();
				events.get(i).minDuration = Math.min(duration, e.minDuration);
				events.get(i).maxDuration = Math.max(duration, e.maxDuration);
				// The running average is weighted by the success count only; for example, an
				// average of 100 over a count of 2, plus an event of 400, gives (200 + 400) / 3 =
				// 200.
				events.get(i).avgDuration = (e.avgDuration * e.count + duration) / (e.count + 1);

				if (event.getError() == null)
					events.get(i).count = e.count + 1;
				else
					events.get(i).errorCount = e.errorCount + 1;
				break;
			}
		}

		if (!matchingAggregatedSectionFound) {
			AggregatedEvent agr = new AggregatedEvent(event.type, event.getKey1(), event.getKey2(), event.getKey3(), (event.getError() != null));
			long duration = event.getDuration();
			agr.avgDuration = duration;
			agr.minDuration = duration;
			agr.maxDuration = duration;
			events.add(agr);
		}

	}
}
