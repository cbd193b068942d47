package com.evverel.statistics;

import android.text.TextUtils;

import com.evverel.utils.Logger;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task is run periodically, which pushes
 * statistics to the server.
 */
class StatisticsTimerTask extends TimerTask {

    private final static String LOG_TAG = "StatisticsTimerTask";

    @Override
    public void run() {
        sendStatistics();
        // Clears after every run, whether the upload failed or statistics were disabled, so each
        // period starts from an empty accumulator.
        StatisticsManager.INSTANCE.clearAccumulator();
    }

    private synchronized void sendStatistics() {
        if (StatisticsManager.INSTANCE.shouldStartStatistics()) {
            final List<AggregatedEvent> events = StatisticsManager.INSTANCE.pullFinishedEvents();
            final String composed = composeStatistics(events);
            // An empty string means there were no events or JSON building failed; nothing is sent
            // then.
            if (!TextUtils.isEmpty(composed)) {
                new StatisticsSubmitTask(composed).execute();
                Logger.d(LOG_TAG, "Statistic Event: " + composed);
            }
        }
    }

    private synchronized String composeStatistics(List<AggregatedEvent> events) {
        // Stays empty when there are no rows, so an empty period produces no request.
        String result = "";
        try {
            final JSONObject parentJsonObject = new JSONObject();
            final JSONArray statistics = collectStatisticEvents(events);
            if (statistics.length() > 0) {
                parentJsonObject.put("s", statistics);
                result = parentJsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.d(LOG_TAG, "Error generating statistics", e);
        }
        return result;
    }

    private JSONArray collectStatisticEvents(List<AggregatedEvent> events) throws JSONException {
        final JSONArray statistics = new JSONArray();
        // Output groups follow the declaration order of StatisticEventType; a type with no events
        // is omitted.
        for (StatisticEventType type : StatisticEventType.values()) {
            //iterate over each type
            final JSONArray data = convertAggregatedEventsToJsonArray(events, type);
            if (data.length() > 0) {
                final JSONObject oneStatsItem = addTypeAndData(type.toString(), data);
                statistics.put(oneStatsItem);
            }
        }
        return statistics;
    }

    /**
     * Converts given {@link List} of {@link AggregatedEvent}s of
     * given {@link StatisticEventType} to {@link JSONArray}
     *
     * @param events {@link List} to be converted
     * @param type   {@link StatisticEventType} to be filtered
     * @return {@link JSONArray} with filtered data
     */
    private JSONArray convertAggregatedEventsToJsonArray(final List<AggregatedEvent> events, final StatisticEventType type) {
        final JSONArray result = new JSONArray();
        for (AggregatedEvent currentEvent : events) {
            if (currentEvent.getEvent().getEventType() == type) {
                final JSONArray values = new JSONArray();

                // The row layout is positional: key1, key2, key3, success count, error count,
                // average duration. Reordering these changes what the receiver reads.
                values.put(currentEvent.getEvent().getKey1());
                values.put(currentEvent.getEvent().getKey2());
                values.put(currentEvent.getEvent().getKey3());
                values.put(currentEvent.getSuccessCount());
                values.put(currentEvent.getErrorCount());
                values.put(currentEvent.getAverageDurationMultiplied());
                result.put(values);
            }
        }
        return result;
    }

    /**
     * Adds type and Data for given data, which are added to {@link JSONObject}, which
     * will result into following JSON:
     * "t" : "string",
     * "d" : "[["string1 ","string2","string3",2,2,10],[string1 ,string2,"string3",2,2,10],[...]]
     *
     * @param type      {@link StatisticEventType} name
     * @param dataArray data collected for given {@link AggregatedEvent}
     * @return wrapper {@link JSONObject} to be passed to the statistics report
     * @throws JSONException
     */
    private JSONObject addTypeAndData(String type, JSONArray dataArray) throws JSONException {
        final JSONObject oneStatsItem = new JSONObject();
        // "t" carries the type name and "d" the rows; the whole report is wrapped as {"s": [...]}.
        oneStatsItem.put("t", type);
        oneStatsItem.put("d", dataArray);
        return oneStatsItem;
    }
}
