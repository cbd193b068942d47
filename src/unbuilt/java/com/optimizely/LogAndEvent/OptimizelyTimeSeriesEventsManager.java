/*
 * Records SDK metric events as small JSON strings in the data store and later uploads the pending
 * ones in one JSON POST. The two trackEventWithMetric overloads write rows of the form {"metric":
 * name} or {"metric": name, "timer": value}. The flush methods read the pending rows as (id, json)
 * pairs and fold them into a list of meter names and a map of timer values. They hand these to an
 * AsyncTask on the shared thread pool, which deletes the sent rows and resets the backoff counter
 * only after a 2xx response. flushEvents sends on every call, while
 * flushEventsWithExponentialBackoff skips more and more calls while uploads keep failing.
 */
package com.optimizely.LogAndEvent;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Pair;

import com.optimizely.Build;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptimizelyTimeSeriesEventsManager {

    private final Optimizely optimizely;
    private final OptimizelyDataStore dataStore;
    private final String logEndpoint;
    /**
     * Number of backoff flush calls since the last successful upload; only the upload task sets it
     * back to 0.
     */
    private int exponentialBackoffCallsInFailedState;

    public OptimizelyTimeSeriesEventsManager(Optimizely optimizely, OptimizelyDataStore dataStore) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        this.logEndpoint = "http://mobileevents.optimizely.com:80/";
        exponentialBackoffCallsInFailedState = 0;
    }

    /**
     * toString gives the name sent to the server, which can differ from the constant name:
     * StartFailed goes out as "StartTimedOut" and LockConflict as "ExperimentLockConflict".
     * Serializing with name() instead would change what the server receives.
     */
    public enum OptimizelyTimeSeriesMetric {
        StartFailed("StartTimedOut"),
        StartSuccess("StartSuccess"),
        VisitorEvent("VisitorEvent"),
        ExperimentActivated("ExperimentActivated"),
        WaitForDataFile("WaitForDataFile"),
        ErrorOccurred("ErrorOccurred"),
        LockConflict("ExperimentLockConflict"),
        ;
        private String value;
        OptimizelyTimeSeriesMetric(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * Rows without a timer are counted as meters on upload, so each stored call adds one entry to
     * the "meters" array.
     */
    public void trackEventWithMetric(OptimizelyTimeSeriesMetric metric) {
        JSONObject toStore = new JSONObject();
        try {
            toStore.put("metric", metric.toString());
            dataStore.storeTimeSeriesEvent(toStore.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On upload, timers are keyed by metric name. If two pending rows share a metric, the later
     * one in the list replaces the earlier value in the same batch.
     */
    public void trackEventWithMetric(OptimizelyTimeSeriesMetric metric, long timerValue) {
        JSONObject toStore = new JSONObject();
        try {
            toStore.put("metric", metric.toString());
            toStore.put("timer", timerValue);
            dataStore.storeTimeSeriesEvent(toStore.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If a put throws, the keys added before it are kept and the rest are skipped, so a partial
     * tag object is still returned.
     */
    private JSONObject getTagData() {
        Context context = optimizely.getCurrentContext();
        JSONObject toReturn = new JSONObject();
        try {
            toReturn.put("sdk_version", Build.sdkVersion());
            toReturn.put("is_appstore", OptimizelyUtils.isAppStoreApp(context));
            toReturn.put("bundle_identifier", OptimizelyUtils.applicationName(context));
            toReturn.put("android_version", OptimizelyUtils.androidVersion(context));
            toReturn.put("project_id", optimizely.getProjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    public void flushEventsWithExponentialBackoff() {
        dataStore.getPendingTimeSeriesEvents().then(new Result.Handler<ArrayList<Pair<Long,String>>>() {
            @Override
            public void onResolve(boolean success, ArrayList<Pair<Long,String>> pendingEvents) {
                // Returning here leaves the counter unchanged, so calls with an empty queue or a
                // failed read do not advance the backoff.
                if (!success || pendingEvents.size() == 0) {
                    return;
                }
                // The task that resets the counter runs on another thread, so both hold the
                // manager's lock.
                synchronized (OptimizelyTimeSeriesEventsManager.this) {
                    // Send only when the call count is 0 or a power of two greater than 1
                    boolean shouldSend = exponentialBackoffCallsInFailedState != 1 && (exponentialBackoffCallsInFailedState & (exponentialBackoffCallsInFailedState - 1)) == 0;

                    // The counter is bumped right after a send, before the task finishes. For
                    // example, count 0 sends and becomes 1. If the upload succeeds it is reset to
                    // 0. If it fails, the next call (count 1) skips, count 2 sends, and count 3
                    // skips.
                    if (shouldSend) {
                        sendTimeSeriesEventsToServer(pendingEvents);
                    }
                    // The counter wraps from 64 back to 33, so once it reaches 64 every 32nd call
                    // sends. Before that, calls with counts 0, 2, 4, 8, 16 and 32 send and the rest
                    // skip. This method never lowers the counter; a successful send resets it to 0.
                    exponentialBackoffCallsInFailedState = exponentialBackoffCallsInFailedState >= 64 ? 33 : exponentialBackoffCallsInFailedState + 1;
                }
            }
        });
    }

    /**
     * Resolves true with the started task, or true with null when nothing is pending. It resolves
     * false with null when the store read fails. The counter is left alone, except that a
     * successful upload resets it.
     */
    public Result<AsyncTask> flushEvents() {
        final Result<AsyncTask> result = new Result<AsyncTask>();
        dataStore.getPendingTimeSeriesEvents().then(new Result.Handler<ArrayList<Pair<Long,String>>>() {
            @Override
            public void onResolve(boolean success, ArrayList<Pair<Long,String>> pendingEvents) {
                if (success) {
                    result.resolve(true, sendTimeSeriesEventsToServer(pendingEvents));
                } else {
                    result.resolve(false, null);
                }
            }
        });
        return result;
    }

    private TimeSeriesEventTask sendTimeSeriesEventsToServer(ArrayList<Pair<Long,String>> pendingEvents) {
        TimeSeriesEventTask sendLog = null;
        // An empty batch returns null and starts no task.
        if (pendingEvents.size() == 0) {
            return sendLog;
        }

        JSONArray metrics = new JSONArray();
        JSONObject timers = new JSONObject();

        List<Long> idsToDelete = new ArrayList<>();
        // A row whose JSON fails to parse still has its id queued for deletion, so it is dropped
        // on the next successful upload instead of being re-read on every flush.
        for (Pair<Long,String> eventToSend : pendingEvents) {
            String json = eventToSend.second;
            try {
                JSONObject jsonOb = new JSONObject(json);
                if (jsonOb.has("timer")) {
                    timers.put(jsonOb.getString("metric"), jsonOb.getLong("timer"));
                } else {
                    metrics.put(jsonOb.getString("metric"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            idsToDelete.add(eventToSend.first);
        }

        // Only the ids collected here are deleted, so rows stored while the upload runs stay
        // pending.
        sendLog = new TimeSeriesEventTask(metrics, timers, idsToDelete);
        sendLog.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());
        return sendLog;
    }

    /**
     * The inner, non-static class reads the enclosing manager's optimizely, dataStore, logEndpoint
     * and counter.
     */
    class TimeSeriesEventTask extends AsyncTask<Void, Integer, Void> {

        private final List<Long> idsToDelete;
        String json;

        /**
         * The body is built on the calling thread, including the tag data and user id. It has the
         * shape {"param1": {"meters": [...], "timers": {...}, "tags": {...}, "user": ...}}.
         */
        public TimeSeriesEventTask(JSONArray metrics, JSONObject timers, List<Long> idsToDelete) {
            this.idsToDelete = idsToDelete;
            JSONObject toSend = new JSONObject();
            JSONObject payload = new JSONObject();
            try {
                payload.put("meters", metrics);
                payload.put("timers", timers);
                payload.put("tags", getTagData());
                payload.put("user", optimizely.getRandomUserId());

                toSend.put("param1", payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = toSend.toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient httpClient = optimizely.getHttpClient();
                final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, json);
                Request httpPost = new Request.Builder()
                        .url(logEndpoint)
                        .post(body)
                        .build();
                // Runs the call synchronously, which is acceptable here because doInBackground
                // runs on the executor's worker thread.
                Response response = httpClient.newCall(httpPost).execute();
                try {
                    int status = response.code();
                    // On a non-2xx status the rows are kept and the counter is untouched, so the
                    // backoff keeps spacing out later attempts.
                    if (status >= 200 && status < 300) {
                        dataStore.deleteTimeSeriesEvents(idsToDelete);
                        synchronized (OptimizelyTimeSeriesEventsManager.this) {
                            exponentialBackoffCallsInFailedState = 0;
                        }
                    } else {
                        optimizely.verboseLog(true, "OptimizelyTimeSeriesEventsManager", "Error sending log to server. Got status code %1$d", new Object[] {status});
                    }
                } finally {
                    // The response body is closed whatever the status, including when the delete
                    // path runs.
                    response.body().close();
                }
            } catch (ParseException e) {
                optimizely.verboseLog(true, "OptimizelyTimeSeriesEventsManager", "Error parsing server response; %1$s", new Object[] {e.getLocalizedMessage()});
            } catch (IOException e) {
                optimizely.verboseLog(true, "OptimizelyTimeSeriesEventsManager", "Error reading server response; %1$s", new Object[] {e.getLocalizedMessage()});
            }
            // The task returns no value, so callers see its outcome only through the data store
            // and the counter.
            return null;
        }
    }
}
