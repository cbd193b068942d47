/*
 * Sends the aggregated statistics as one JSON request and then empties the accumulator, either on
 * the timer started by StatisticsManager or directly through sendEventsNow. Aggregates are grouped
 * by event type in enum order as
 * {"s":[{"t":type,"d":[[key1,key2,key3,successes,errors,average],...]}]}, with types that have no
 * entries left out. No request is made when statistics are switched off or nothing was collected.
 */
package com.evverel.statistics.rlt;

import android.text.TextUtils;

import com.evverel.network.request.track.StatisticsRequest;
import com.evverel.util.log.Logger;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTimerTask extends TimerTask {

    @Override
    public void run() {
        sendStatistics();
        // Clearing runs even when nothing was sent, so events collected while statistics are off
        // are dropped at each run.
        StatisticsManager.instance().clearAccumulator();
    }


    /**
     * The lock is on this task object, and sendEventsNow makes a new instance, so a timer run and
     * a manual flush do not block each other.
     */
    private synchronized void sendStatistics() {
        if (StatisticsManager.instance().shouldStartStatistics()) {
            final List<AggregatedEvent> eventDataList = StatisticsManager.instance().pullFinishedEvents();
            final String eventsJsonMessage = composeStatistics(eventDataList);
            if (!TextUtils.isEmpty(eventsJsonMessage)) {
                new StatisticsRequest(eventsJsonMessage, null).execute();
                Logger.d("StatisticsTimerTask", "Statistic Event: " + eventsJsonMessage);
            }
        }
    }

    private synchronized String composeStatistics(List<AggregatedEvent> eventDataList) {
        // An empty result makes sendStatistics skip the request; it stays empty when there are no
        // entries or a JSONException occurs.
        String result = "";
        try {
            JSONObject multiEventData = new JSONObject();
            JSONArray data = collectStatisticEvents(eventDataList);
            if (data.length() > 0) {
                multiEventData.put("s", data);
                result = multiEventData.toString();
            }

        } catch (JSONException e) {
            Logger.d("StatisticsTimerTask", "Error generating statistics", e);
        }

        return result;

    }

    private JSONArray collectStatisticEvents(List<AggregatedEvent> eventDataList) throws JSONException {
        JSONArray eventData = new JSONArray();

        // Walks types in enum order and scans the whole list for each one, which groups the output
        // by type.
        for (StatisticEventType statisticEventType : StatisticEventType.values()) {
            JSONArray aggregatedEventData = convertAggregatedEventsToJsonArray(eventDataList, statisticEventType);

            if (aggregatedEventData.length() > 0) {
                eventData.put(addTypeAndData(statisticEventType.toString(), aggregatedEventData));
            }
        }
        return eventData;
    }

    private JSONArray convertAggregatedEventsToJsonArray(List<AggregatedEvent> eventDataList, StatisticEventType statisticEventType) {
        JSONArray aggregatedEventData = new JSONArray();
        for (AggregatedEvent aggregatedEventsData : eventDataList) {
            if (aggregatedEventsData.getEvent().getEventType() == statisticEventType) {
                // Each entry is a positional array, in the order of these puts: three keys,
                // success count, error count, then the average duration value.
                JSONArray eventData = new JSONArray();
                eventData.put(aggregatedEventsData.getEvent().getKey1());
                eventData.put(aggregatedEventsData.getEvent().getKey2());
                eventData.put(aggregatedEventsData.getEvent().getKey3());
                eventData.put(aggregatedEventsData.getSuccessCount());
                eventData.put(aggregatedEventsData.getErrorCount());
                eventData.put(aggregatedEventsData.getAverageDurationMultiplied());
                aggregatedEventData.put(eventData);
            }
        }
        return aggregatedEventData;
    }

    private JSONObject addTypeAndData(final String eventName, final JSONArray statisticEventData) throws JSONException {
        JSONObject eventNameAndData = new JSONObject();
        eventNameAndData.put("t", eventName);
        eventNameAndData.put("d", statisticEventData);
        return eventNameAndData;
    }

}
