// Stand-in for Google Tag Manager (com.google.android.gms:play-services-tagmanager), which the registry
// does not serve. No container can be downloaded here: a load answers as with no network (the holder's
// status is a network error and no container becomes available); the data layer keeps what is pushed.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLoggingEnabled;

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        verboseLoggingEnabled = enableVerboseLogging;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return PendingResults.immediatePendingResult(
                (ContainerHolder) new UnavailableContainerHolder(new Status(CommonStatusCodes.NETWORK_ERROR)));
    }

    private static class UnavailableContainerHolder implements ContainerHolder {
        private final Status status;

        UnavailableContainerHolder(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
        }
    }
}
