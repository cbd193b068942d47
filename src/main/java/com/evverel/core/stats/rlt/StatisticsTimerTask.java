/*
 * On each timer tick, pulls the finished aggregated events from the StatisticsManager singleton,
 * serializes them into one JSON string and sends it in a StatisticsRequest, then clears the
 * manager's accumulator. Serialization has three layers: events are grouped by StatisticEventType
 * in enum order, each group becomes a {"t": type, "d": rows} object, and the groups are collected
 * under the "s" key. Each row is a positional array of the three keys, the success count, the
 * error count and the multiplied average duration.
 */
package com.evverel.core.stats.rlt;

import android.text.TextUtils;

import com.evverel.network.request.track.StatisticsRequest;
import com.evverel.util.log.Logger;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTimerTask extends TimerTask {

    /**
     * Short JSON keys for the type, the row data and the top-level list of groups in the
     * serialized payload.
     */
    private static final String TYPE = "t";
    private static final String DATA = "d";
    private static final String STATISTICS = "s";
    private static final String TAG = "StatisticsTimerTask";

    @Override
    public void run() {
        sendStatistics();
        // The accumulator is cleared on every run, even when shouldStartStatistics returned false
        // and nothing was sent.
        StatisticsManager.instance().clearAccumulator();
    }

    private synchronized void sendStatistics() {
        if (StatisticsManager.instance().shouldStartStatistics()) {
            final List<AggregatedEvent> finishedEvents = StatisticsManager.instance().pullFinishedEvents();
            final String statisticEventsSerialized = composeStatistics(finishedEvents);
            // composeStatistics returns "" when no event matched any type or when building the
            // JSON failed, so no request goes out in those cases.
            if (!TextUtils.isEmpty(statisticEventsSerialized)) {
                new StatisticsRequest(statisticEventsSerialized, null).execute();
                Logger.d(TAG, "Statistic Event: " + statisticEventsSerialized);
            }
        }
    }

    private synchronized String composeStatistics(final List<AggregatedEvent> events) {
        String result = "";
        try {
            final JSONObject requestObject = new JSONObject();

            final JSONArray statistics = collectStatisticEvents(events);
            // Leaving result as "" rather than "{}" when there are no groups is what lets
            // sendStatistics skip the request.
            if (statistics.length() > 0) {
                requestObject.put(STATISTICS, statistics);
                result = requestObject.toString();
            }
        } catch (JSONException jsonException) {
            Logger.d(TAG, "Error generating statistics", jsonException);
        }
        return result;
    }

    private JSONArray collectStatisticEvents(List<AggregatedEvent> events) throws JSONException {
        final JSONArray statistics = new JSONArray();
        // Types with no matching events are left out; for example, two events of one type and none
        // of any other give "s" a single entry whose "d" holds two rows.
        for (final StatisticEventType type : StatisticEventType.values()) {
            final JSONArray statisticsData = convertAggregatedEventsToJsonArray(events, type);
            if (statisticsData.length() > 0) {
                statistics.put(addTypeAndData(type.toString(), statisticsData));
            }
        }

        return statistics;
    }

    private JSONArray convertAggregatedEventsToJsonArray(List<AggregatedEvent> events, final StatisticEventType type) {
        final JSONArray statisticsData = new JSONArray();
        // The full event list is scanned once per enum constant, so the work grows with the number
        // of events times the number of types.
        for (final AggregatedEvent aggregatedEvent : events) {
            if (aggregatedEvent.getEvent().getEventType() == type) {
                final JSONArray jsonStatisticEvent = new JSONArray();
                jsonStatisticEvent.put(aggregatedEvent.getEvent().getKey1());
                jsonStatisticEvent.put(aggregatedEvent.getEvent().getKey2());
                jsonStatisticEvent.put(aggregatedEvent.getEvent().getKey3());
                jsonStatisticEvent.put(aggregatedEvent.getSuccessCount());
                jsonStatisticEvent.put(aggregatedEvent.getErrorCount());
                jsonStatisticEvent.put(aggregatedEvent.getAverageDurationMultiplied());

                statisticsData.put(jsonStatisticEvent);
            }
        }
        return statisticsData;
    }

    private JSONObject addTypeAndData(final String type, final JSONArray data) throws JSONException {
        final JSONObject root = new JSONObject();
        root.put(TYPE, type);
        root.put(DATA, data);

        return root;
    }
}
