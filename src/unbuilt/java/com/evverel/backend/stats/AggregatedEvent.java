/*
 * Mutable aggregate for one key triple: minimum, maximum and average duration, with success and
 * error counts.
 */
package com.evverel.backend.stats;

public class AggregatedEvent {
	public long minDuration;
	public long maxDuration;
	public long avgDuration;

	public StatisticsManager.StatisticsEventType type;
	public String key1;
	public String key2;
	public String key3;

	public Integer count;
	public Integer errorCount;

	/**
	 * A first event counts as one success or one error; the durations stay 0 until the caller sets
	 * them.
	 */
	public AggregatedEvent(StatisticsManager.StatisticsEventType type, String key1, String key2, String key3, boolean error) {
		this.count = (!error) ? 1 : 0;
		this.errorCount = error ? 1 : 0;
		this.type = type;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
	}

}
