/*
 * A background job reports how the current remote config differs from the last saved copy. It
 * computes the differing key/value pairs and wraps each as a FIREBASE_USER_SPLIT item. It then
 * posts the Gson JSON list to the server and saves the current config as the new baseline only
 * after a successful response. With no differences, nothing is sent and the job finishes at once.
 */
package com.evverel.core.stats.firebase;

import com.evverel.configuration.FirebaseRemoteConfigManager;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.network.request.ConfigTrackEventRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseConfigurationTrackingService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {

        final FirebaseRemoteConfigManager remoteConfigManager =
                EvverelApplication.getApplicationComponent().firebaseRemoteConfigManager();

        // Each returned entry becomes one item, with the key as split name and the value as split
        // group.
        Map<String, String> difference = DiffUtil.calculateDiff(
                remoteConfigManager.getSavedConfig(),
                remoteConfigManager.getCurrentConfig()
        );

        Set<Map.Entry<String, String>> configTrackingItemSet = difference.entrySet();

        List<ConfigTrackingItem> configTrackingItemList = new ArrayList<>(configTrackingItemSet.size());

        for (Map.Entry<String, String> pair : configTrackingItemSet) {
            configTrackingItemList.add(new ConfigTrackingItem(
                    pair.getKey(),
                    pair.getValue()
            ));
        }

        if (!configTrackingItemList.isEmpty()) {
            Gson gson = new Gson();
            String json = gson.toJson(configTrackingItemList);
            new ConfigTrackEventRequest(new NetworkActionCallback<ResponseOk>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                    // The baseline is advanced only when the response has a result, so a failed
                    // send leaves the old saved config and the next run sends the same differences
                    // again.
                    if (responseWrapper.result != null) {
                        remoteConfigManager.saveCurrentConfig();
                    }
                    // The job is finished on success and failure alike, and with no reschedule
                    // request, so a failed send waits for the next scheduled run.
                    jobFinished(job, false);
                }
            }, json).execute();
        }
        // Work is only pending while a request is in flight
        return !configTrackingItemList.isEmpty();
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to reschedule the job if it is stopped while the
        // request is still pending.
        return true;
    }

    public static class ConfigTrackingItem {

        /**
         * The activity type is the same constant for every item and is serialized with the other
         * two fields.
         */
        @SerializedName("activity_type")
        private String activityType = "FIREBASE_USER_SPLIT";

        @SerializedName("split_name")
        private String splitName;

        @SerializedName("split_group")
        private String splitGroup;

        public ConfigTrackingItem(String splitName, String splitGroup) {
            this.splitName = splitName;
            this.splitGroup = splitGroup;
        }
    }
}
