/*
 * Turns app interactions into stored goal and visitor events, and later sends the stored events
 * over HTTPS, deleting each one the server accepts. Each goal method checks the running mode and
 * finds a matching goal tied to an active experiment through goalsData. It then notifies the
 * integration events manager and writes the event JSON to the data store. flushEvents and
 * flushEventsWithExponentialBackoff read the pending events and hand them to EventTask on a shared
 * thread pool. Session start and end are tracked with timestamps and a delayed runnable on a
 * dedicated handler thread. The backoff counter is shared between the result callback and the
 * sending task under the manager's lock.
 */
package com.optimizely.LogAndEvent;

import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.LogAndEvent.Data.OptimizelyEvent;
import com.optimizely.LogAndEvent.Data.OptimizelyVisitorEvent;
import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OptimizelyEventsManager {

    /**
     * The enum Optimizely event type.
     */
    public enum OptimizelyEventType {
        /**
         * Each constant carries the string that toString returns, and goalsData compares that
         * string with a goal's type, so these strings must match the types in the goal data.
         */
        CustomEvent("CUSTOM_EVENT"), MobileTap("MOBILE_TAP"), MobileView("MOBILE_VIEW"), Revenue("REVENUE"), MobileSession("MOBILE_SESSION");

        private String value;

        OptimizelyEventType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

    }

    private final Optimizely optimizely;
    private final OptimizelyDataStore dataStore;
    private static String OPTIMIZELY_EVENTS_MANAGER_COMPONENT = "OptimizelyEventsManager";
    /**
     * Milliseconds (30 seconds), used both as the gap that separates two sessions and as the delay
     * before the session dispatch runs after endSession.
     */
    private static long DEBOUNCE_THRESHOLD = 30000;
    /**
     * Counts flush attempts since the last 2xx response, capped at 64; EventTask resets it and
     * flushEventsWithExponentialBackoff reads and bumps it, both under the manager's lock.
     */
    private int exponentialBackoffCallsInFailedState;
    private HandlerThread dispatchHandlerThread = new HandlerThread("Events Dispatch");
    private Handler dispatchHandler;
    private long sessionStartTimestamp = 0;
    /**
     * Stays 0 until the first endSession, so the first startSession in normal mode sees a gap
     * larger than the threshold and records a start time.
     */
    private long sessionEndTimestamp = 0;
    /**
     * Posted by endSession and removed by startSession, so it runs only if no session starts
     * within the threshold after one ends.
     */
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            storeSessionEvent();
        }
    };

    public OptimizelyEventsManager(Optimizely optimizely, OptimizelyDataStore dataStore) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        // The thread must be started before getLooper can hand back its looper, and the handler
        // must exist before startSession, which removes callbacks from it.
        dispatchHandlerThread.start();
        dispatchHandler = new Handler(dispatchHandlerThread.getLooper());
        startSession();
    }

    /**
     * Returns the first goal whose type equals the event type's string and whose event is null
     * (matching any event) or equal to the given one, provided one of its experiment ids maps to
     * an active experiment. Inactive or unknown experiments are only logged and the search goes
     * on; null comes back when the goal list is null or nothing qualifies.
     */
    private OptimizelyGoal goalsData(String event, OptimizelyEventType eventType) {
        Map<String, OptimizelyExperiment> experimentsById = optimizely.getOptimizelyData().getExperimentsById();
        List<OptimizelyGoal> goals = optimizely.getOptimizelyData().getGoals();

        if(goals != null) {

            for (OptimizelyGoal goal : goals) {
                if (goal.getType().equals(eventType.toString()) && (goal.getEvent() == null || goal.getEvent().equals(event))) {
                    for (String experimentId : goal.getExperimentIds()) {

                        //get related experiment
                        OptimizelyExperiment experiment = experimentsById.get(experimentId);

                        if (experiment != null) {
                            if (experiment.getActive()) {
                                return goal;
                            }
                            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Got %1$s goal for elementId %2$s and experiment %3$s but the experiment is not active.", eventType.toString(), event, experiment.getExperimentId());
                        } else {
                            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Received goal with non-existent experiment id %1$s", experimentId);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Event fired when a touch is performed on mobile device.
     *
     * @param optimizelyId
     *            the Optimizely id
     */
    public Result<Long> storeGoalDataForTouchEvent(String optimizelyId) {

        Result<Long> result = null;
        // Outside normal running mode nothing is stored or reported.
        if(Optimizely.getRunningMode() != Optimizely.OptimizelyRunningMode.NORMAL) {
            return Result.FAILURE;
        }
        // get goals data
        OptimizelyGoal goal = goalsData(optimizelyId + "#tap", OptimizelyEventType.MobileTap);
        // For an id of "btn" the lookup above seeks a MOBILE_TAP goal whose event is "btn#tap" or
        // null; without one, FAILURE is returned.
        if (goal != null) {
            OptimizelyEvent event = new OptimizelyEvent(this.optimizely, Long.toString(goal.getId()), goal.getEvent());
            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Touch event conversion with description: %1$s", goal.getEvent());
            this.optimizely.getIntegrationEventsManager().sendGoalTriggeredEvent(String.format("Touch Event: %s", goal.getEvent()), event.getAffectedExperimentData());
            // Integration listeners are notified before the store write, so they hear of the
            // conversion whatever the store result is.
            result = dataStore.storeEvent(event.getJSON());
        } else {
            result = Result.FAILURE;
        }

        return result;
    }

    /**
     * Event fired when a view is performed on mobile device.
     *
     * @param optimizelyId
     *            the Optimizely id
     */
    public Result<Long> storeGoalDataForViewEvent(String optimizelyId) {

        Result<Long> result = null;
        if(Optimizely.getRunningMode() != Optimizely.OptimizelyRunningMode.NORMAL) {
            return Result.FAILURE;
        }
        // get goals data
        OptimizelyGoal goal = goalsData(optimizelyId + "#view", OptimizelyEventType.MobileView);
        // Same flow as the touch case, but with the view suffix and MOBILE_VIEW goals.
        if (goal != null) {
            OptimizelyEvent event = new OptimizelyEvent(this.optimizely, Long.toString(goal.getId()), goal.getEvent());
            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "View event conversion with description: %1$s", goal.getEvent());
            this.optimizely.getIntegrationEventsManager().sendGoalTriggeredEvent(String.format("View Event: %s", goal.getEvent()), event.getAffectedExperimentData());
            result = dataStore.storeEvent(event.getJSON());
        } else {
            result = Result.FAILURE;
        }

        return result;
    }

    /**
     * Event fired when a custom event occurs.
     * @param description the description of that event.
     */
    public Result<Long> storeGoalDataForCustomEvent(final String description) {
        // The goal is looked up before the running-mode check, so this search runs even when the
        // event is then dropped.
        final OptimizelyGoal goal = goalsData(description, OptimizelyEventType.CustomEvent);

        // Outside normal mode the description is only logged and FAILURE is returned.
        if(Optimizely.getRunningMode() != Optimizely.OptimizelyRunningMode.NORMAL) {
            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Custom event triggered with description %1$s", description);
            return Result.FAILURE;
        }

        if (goal != null) {
            OptimizelyEvent event = new OptimizelyEvent(this.optimizely, Long.toString(goal.getId()), goal.getEvent());
            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Custom event conversion with description %1$s", description);
            this.optimizely.getIntegrationEventsManager().sendGoalTriggeredEvent(String.format("Custom Event: %s", goal.getEvent()), event.getAffectedExperimentData());
            return dataStore.storeEvent(event.getJSON());
        } else {
            this.optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Warning: a custom event has been fired (%1$s) but is not attached to any experiments. In order to track this event, make sure that there is an experiment that will track it as a goal.", description);
        }
        // Reached only when no matching goal with an active experiment exists.
        return Result.FAILURE;
    }

    /**
     * Stores a visitor event for the given experiment.
     *
     * @param experiment
     *            the experiment
     */
    public Result<Long> storeVisitorEventForExperiment(OptimizelyExperiment experiment) {
        // Unlike the goal methods, this stores without checking the running mode or looking up a
        // goal.
        OptimizelyVisitorEvent event = new OptimizelyVisitorEvent(this.optimizely, experiment);
        return dataStore.storeEvent(event.getJSON());
    }

    private void storeSessionEvent() {
    }

    /**
     * Starts a session unless the last one ended within the debounce threshold,
     * and cancels any pending session dispatch.
     */
    public void startSession() {
        if(Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {

            long currTime = System.currentTimeMillis();

            // Example: a session ended at 100000 ms and a start comes at 120000 ms, a gap of 20000
            // that is not over 30000, so the earlier start time is kept and both form one session;
            // at 140000 ms the gap is 40000 and a new start is recorded.
            if (currTime - sessionEndTimestamp > OptimizelyEventsManager.DEBOUNCE_THRESHOLD) {
                sessionStartTimestamp = currTime;
            }
            // Cancels a dispatch posted by a recent endSession, whether or not a new start time
            // was recorded.
            dispatchHandler.removeCallbacks(dispatchRunnable);
        }
    }

    /**
     * Marks the end of a session and schedules the session dispatch after the debounce threshold.
     */
    public void endSession(){
        if(Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {

            long currTime = System.currentTimeMillis();

            sessionEndTimestamp = currTime;
            // Each call posts another delayed runnable; startSession's removeCallbacks drops every
            // pending copy of it at once.
            dispatchHandler.postDelayed(dispatchRunnable, OptimizelyEventsManager.DEBOUNCE_THRESHOLD);
        }
    }

    // Returns the started task so callers can check on its status.
    public Result<AsyncTask> flushEvents() {
        // Resolved from the data store callback, with the started task on success or null when
        // pending events could not be read.
        final Result<AsyncTask> result = new Result<AsyncTask>();
        dataStore.getPendingEvents()
                .then(new Result.Handler<ArrayList<Pair<Long, String>>>() {
                    @Override
                    public void onResolve(boolean success, ArrayList<Pair<Long, String>> pendingEvents) {
                        if (success) {
                            EventTask eventTask = new EventTask();
                            // The list is copied into an array for the task's varargs; an empty
                            // list still starts a task, which then sends nothing.
                            eventTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), pendingEvents.toArray(new Pair[pendingEvents.size()]));
                            result.resolve(true, eventTask);
                        } else {
                            result.resolve(false, null);
                        }
                    }
                });
        return result;
    }


    public void flushEventsWithExponentialBackoff() {
            dataStore.getPendingEvents()
                    .then(new Result.Handler<ArrayList<Pair<Long, String>>>() {
                        @Override
                        public void onResolve(boolean success, ArrayList<Pair<Long, String>> pendingEvents) {
                            // Failed reads and empty reads neither send nor bump the counter.
                            if (success && pendingEvents.size() != 0) {
                                // Only send when the failed-call counter is 0 or a power of two greater than 1
                                synchronized (OptimizelyEventsManager.this) {
                                    // x & (x-1) is zero only for 0 and powers of two, and 1 is
                                    // excluded explicitly. So counter values 0, 2, 4, 8, 16 and 32
                                    // send and the values between them skip, doubling the gap
                                    // between sends while failures go on.
                                    boolean readyToSendEvent = !(exponentialBackoffCallsInFailedState == 1 || (exponentialBackoffCallsInFailedState & exponentialBackoffCallsInFailedState-1) != 0);
                                    if(readyToSendEvent) {
                                        new EventTask().executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), pendingEvents.toArray(new Pair[pendingEvents.size()]));
                                    }
                                    // The counter rises on every call with pending events, sent or
                                    // not; once it reaches 64 it stays there, and since 64 passes
                                    // the check, each later call sends until a 2xx resets it.
                                    exponentialBackoffCallsInFailedState = Math.min(exponentialBackoffCallsInFailedState + 1, 64);
                                }
                            }
                        }
                    });
    }

    /**
     * Adds every top-level key of the stored event JSON to the builder as a query parameter, with
     * values read back as strings.
     */
    private void buildNameValuePairsFromJson(String jsonString, Uri.Builder builder) {
        JSONObject jsonOb;
        try {
            jsonOb = new JSONObject(jsonString);
            // Add the client time just before sending.
            jsonOb.put("tsent", Long.toString(System.currentTimeMillis() / 1000));
            for (Iterator<String> iter = jsonOb.keys(); iter.hasNext(); ) {
                String k = iter.next();
                builder.appendQueryParameter(k, jsonOb.getString(k));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Runs on the thread pool and takes pairs of store row id and event JSON. It sends each pair
     * as its own GET request and deletes only the rows that got a 2xx.
     */
    private class EventTask extends AsyncTask<Pair<Long, String>, Integer, Void> {
        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Pair<Long, String>... params) {
            OkHttpClient httpClient = optimizely.getHttpClient();
            String url = null;
            List<Long> idsToDelete = new ArrayList<Long>();
            for (Pair<Long, String> eventMessage : params) {
                try {
                    // A fresh builder per event keeps one event's query parameters out of the next
                    // request.
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("https").authority(optimizely.getProjectId() + ".log.optimizely.com")
                        .appendPath("event");
                    buildNameValuePairsFromJson(eventMessage.second, builder);
                    url = builder.build().toString();
                    Request request = new Request.Builder().url(url).build();
                    // execute blocks this background thread until a response or an IOException
                    // arrives, so events go out one at a time in array order.
                    Response response = httpClient.newCall(request).execute();
                    int status = response.code();
                    // Only the status code is used, so the body is closed right away to release
                    // the connection.
                    response.body().close();
                    if (status >= 200 && status < 300) {
                        idsToDelete.add(eventMessage.first);
                        // Any single 2xx resets the backoff, even if other events in the same
                        // batch fail. The field is written from the executor thread and read from
                        // the result callback, so both hold the manager's lock.
                        synchronized (OptimizelyEventsManager.this) {
                            exponentialBackoffCallsInFailedState = 0;
                        }
                    } else {
                        optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error sending log to server. Got status code %1$d", status);
                    }
                } catch (ParseException ex) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error parsing server response while sending event: " + ex.getLocalizedMessage());
                } catch (IOException ex) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error receiving server response while sending event. Please check your network connection: " + ex.getLocalizedMessage());
                }
            }

            // Delete the logged events
            boolean success = dataStore.deleteEvents(idsToDelete).getSuccess();
            // Rows left out of the list, whether rejected or lost to a network error, are not
            // deleted and remain for a later flush.
            if (!success) {
                optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error clearing events that were sent to the server");
            }
            optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Sent %d events.", idsToDelete.size());
            return null;
        }

    }

}
