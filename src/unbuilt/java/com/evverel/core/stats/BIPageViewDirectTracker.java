/*
 * Sends each page view on its own, straight to the server, instead of queuing it. If no access
 * token is stored, one is fetched first and the view is sent with that token. Otherwise the view
 * is sent with a null token argument. A session_invalid error on sending starts a new token fetch,
 * which resends the same view.
 */
package com.evverel.core.stats;

import android.text.TextUtils;

import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.track.TrackPageViewRequest;
import com.evverel.network.response.AccessTokenResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class BIPageViewDirectTracker implements PageTracker.BIPageViewTracker {

    public BIPageViewDirectTracker() {
        // Page-view events already stored in preferences are discarded when this tracker is built.
        AppPreferences.instance().clearPageViewEvents();
    }

    @Override
    public void trackPageViewEvent(final PageViewData pageViewData) {
        if (TextUtils.isEmpty(AppPreferences.instance().getAccessToken())) {
            getAccessToken(pageViewData);
        } else {
            trackPageViewData(pageViewData, null);
        }
    }

    private void getAccessToken(PageViewData pageViewData) {
        new FetchAccessTokenRequest(new PageViewAccessTokenCallback(pageViewData)).execute();
    }

    private class PageViewAccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        PageViewData pageViewData;

        PageViewAccessTokenCallback(PageViewData pageViewData) {
            this.pageViewData = pageViewData;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> accessTokenResponseWrapper) {
            // A null result means the fetch failed, and the view is dropped without retry.
            if (accessTokenResponseWrapper.result != null) {
                trackPageViewData(pageViewData, accessTokenResponseWrapper.result.getAccessToken());
            }
        }
    }


    /**
     * Wraps the single view in a one-element list for the request. Success and errors other than
     * session_invalid are ignored.
     */
    private void trackPageViewData(final PageViewData pageViewData, String accessToken) {
        List<PageViewData> data = new ArrayList<>(1);
        data.add(pageViewData);
        new TrackPageViewRequest(data, accessToken, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseOkResponseWrapper) {
                if (responseOkResponseWrapper.error != null && "session_invalid".equals(responseOkResponseWrapper.error.getErrorId())) {
                    getAccessToken(pageViewData);
                }
            }
        }).execute();
    }

}
