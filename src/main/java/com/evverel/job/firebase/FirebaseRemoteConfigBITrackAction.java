/*
 * Tracks changes in the remote config: it diffs the saved config against the current one and sends
 * each changed entry to the BI tracking endpoint as JSON. Only a response with a non-null result
 * saves the current config as the new baseline. Otherwise the next run diffs against the old
 * baseline again and resends the same changes. The action reports OK in both branches, whether or
 * not the send succeeded.
 */
package com.evverel.job.firebase;

import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;
import com.evverel.core.stats.firebase.DiffUtil;
import com.evverel.job.base.AskBaseAction;
import com.evverel.network.request.track.ConfigTrackEventRequest;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FirebaseRemoteConfigBITrackAction extends AskBaseAction {

    public static final String LOG_TAG = "FirebaseRemoteConfigBITrackJob";

    private Lazy<FirebaseRemoteConfigManager> remoteConfigManager = KoinJavaComponent.inject(FirebaseRemoteConfigManager.class);

    @Override
    public void execute() {
        Logger.d(LOG_TAG, "FirebaseRemoteConfigBITrackAction: execute job");
        // DiffUtil returns one entry per changed split, keyed by split name with its group as the
        // value.
        final Map<String, String> splitMap = DiffUtil.calculateDiff(remoteConfigManager.getValue().getSavedConfig(), remoteConfigManager.getValue().getCurrentConfig());
        final Set<Map.Entry<String, String>> splitSet = splitMap.entrySet();

        // Sized to the diff so the list never needs to grow while items are added.
        final List<ConfigTrackingItem> changes = new ArrayList<>(splitSet.size());
        for (final Map.Entry<String, String> split : splitSet) {
            changes.add(new ConfigTrackingItem(split.getKey(), split.getValue()));
        }

        if (!changes.isEmpty()) {
            final String configChanges = new Gson().toJson(changes);
            Logger.d(LOG_TAG, "Sending config on BI: " + configChanges);
            new ConfigTrackEventRequest(wrapper -> {
                // A null result means the send did not succeed, so the baseline is left unchanged
                // for the next run to retry.
                if (wrapper.result != null) {
                    Logger.d(LOG_TAG, "Config sent");
                    remoteConfigManager.getValue().saveCurrentConfig();
                }
                // Called whether or not the send succeeded, so the job never reports a failure
                // from here.
                setResultOK();
            }, configChanges)
                    .execute();
        } else {
            setResultOK();
            Logger.d(LOG_TAG, "Config didn't change nothing to track");
        }
    }

    @SuppressWarnings("WeakerAccess")
    private static class ConfigTrackingItem {

        /**
         * The same fixed activity type is serialized with every item; Gson writes the three fields
         * under these JSON names.
         */
        @SerializedName("activity_type")
        private String activityType = "FIREBASE_USER_SPLIT";

        @SerializedName("split_name")
        private String splitName;

        @SerializedName("split_group")
        private String splitGroup;

        public ConfigTrackingItem(final String splitName, final String splitGroup) {
            this.splitName = splitName;
            this.splitGroup = splitGroup;
        }
    }
}
