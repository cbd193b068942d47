/*
 * Sends each page view straight to the backend as a single-item TrackPageViewRequest. When no
 * access token is stored, it first fetches one and sends the view with that token passed as a
 * temporary token. A "session_invalid" reply starts another fetch-and-send round for the same
 * view, while other errors and failed token fetches drop it. The constructor clears page view
 * events queued in LocalStorage, which this class never reads.
 */
package com.evverel.core.stats.bi.trackers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.page.PageViewData;
import com.evverel.network.error.APIError;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.request.track.TrackPageViewRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;

import java.util.ArrayList;
import java.util.List;

public class BIPageViewDirectTracker implements PageTracker.BIPageViewTracker {

    private LocalStorage localStorage;

    public BIPageViewDirectTracker(LocalStorage localStorage) {
        this.localStorage = localStorage;
        // Runs once per construction, before any event is tracked.
        this.localStorage.clearPageViewEvents();
    }

    @Override
    public void trackPageViewEvent(@NonNull PageViewData data) {
        if (TextUtils.isEmpty(localStorage.getAccessToken())) {
            getAccessToken(data);
        } else {
            // A stored token exists, so no temporary token is passed.
            trackPageViewData(data, null);
        }
    }

    private void getAccessToken(@NonNull PageViewData data) {
        new FetchAccessTokenRequest(new PageViewAccessTokenCallback(data)).execute();
    }

    private void trackPageViewData(final PageViewData pageViewData, @Nullable final String temporaryAccessToken) {
        List<PageViewData> data = new ArrayList<>(1);
        data.add(pageViewData);

        TrackPageViewRequest trackPageViewRequest =
                new TrackPageViewRequest(data, temporaryAccessToken, new NetworkActionCallback<ResponseOk>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                        APIError error = response.error;

                        if (error != null) {
                            // Only this error id triggers a new token and resend; any other error
                            // leaves the view unsent.
                            if ("session_invalid".equals(error.getErrorId())) {
                                getAccessToken(pageViewData);
                            }
                        }
                    }
                });
        trackPageViewRequest.execute();
    }

    private class PageViewAccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        PageViewData pageViewData;

        PageViewAccessTokenCallback(PageViewData pageViewData) {
            this.pageViewData = pageViewData;

        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response) {
            // A null result means the token fetch failed, and the page view is dropped.
            if (response.result != null) {
                trackPageViewData(pageViewData, response.result.getAccessToken());
            }
        }
    }
}
