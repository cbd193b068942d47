/*
 * Job service that sends either queued page views or card positions, chosen by the job tag. A tag
 * equal to PageTracker's simple name selects page views, and any other tag selects cards.
 * onStartJob returns true, so each path must call jobFinished once its network work ends. Page
 * views are read from preferences, sent with a token that is fetched when none is stored, and
 * cleared only after the server returns a result.
 */
package com.evverel.core.stats;

import android.text.TextUtils;

import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.track.TrackCardsPositionsRequest;
import com.evverel.network.request.track.TrackPageViewRequest;
import com.evverel.network.response.AccessTokenResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppPreferences;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PageViewTrackerService extends JobService {

    public static final String EXTRA_CARDS = "extra_cards";

    @Override
    public boolean onStartJob(JobParameters job) {
        if (PageTracker.class.getSimpleName().equals(job.getTag())) {
            trackViews(job);
        } else {
            trackCards(job);
        }
        // True keeps the job open until jobFinished is called from a network callback.
        return true;
    }


    public void trackCards(final JobParameters job) {
        if (job.getExtras() != null) {
            // A missing cards extra becomes an empty string, which is still sent.
            String cards = job.getExtras().getString(EXTRA_CARDS, "");
            new TrackCardsPositionsRequest(cards, new NetworkActionCallback<ResponseOk>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> pageViewDataListResponseWrapper) {
                    // The response is not inspected; the job always ends without asking for a
                    // reschedule.
                    jobFinished(job, false);
                }
            }).execute();
        } else {
            jobFinished(job, false);
        }
    }

    public void trackViews(final JobParameters job) {
        final List<PageViewData> data = getTrackedData();
        // With nothing stored, the job ends at once without a reschedule.
        if (!data.isEmpty()) {
            if (TextUtils.isEmpty(AppPreferences.instance().getAccessToken())) {
                getAccessToken(job, data);
            } else {
                trackPageViewData(job, data, null);
            }
        } else {
            jobFinished(job, false);
        }
    }

    private void getAccessToken(JobParameters job, List<PageViewData> data) {
        new FetchAccessTokenRequest(new PageViewAccessTokenCallback(job, data)).execute();
    }

    private class PageViewAccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {

        JobParameters job;
        List<PageViewData> pageViewData;

        PageViewAccessTokenCallback(JobParameters job, List<PageViewData> pageViewData) {
            this.job = job;
            this.pageViewData = pageViewData;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> accessTokenResponseWrapper) {
            if (accessTokenResponseWrapper.result != null) {
                trackPageViewData(job, pageViewData, accessTokenResponseWrapper.result.getAccessToken());
            } else {
                // The token fetch failed, so the job asks for a reschedule and the stored views
                // are tried again later.
                jobFinished(job, true);
            }
        }
    }

    private void trackPageViewData(final JobParameters job, final List<PageViewData> data, String accessToken) {
        new TrackPageViewRequest(data, accessToken, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseOkResponseWrapper) {
                if (responseOkResponseWrapper.result != null) {
                    // Stored views are cleared only here, after the server returned a result.
                    AppPreferences.instance().clearPageViewEvents();
                    jobFinished(job, false);
                } else if (responseOkResponseWrapper.error != null && "session_invalid".equals(responseOkResponseWrapper.error.getErrorId())) {
                    // The token is refetched and the same list is resent, with the job still open.
                    getAccessToken(job, data);
                } else {
                    // Any other failure keeps the stored views and asks the dispatcher to
                    // reschedule.
                    jobFinished(job, true);
                }
            }
        }).execute();
    }

    private List<PageViewData> getTrackedData() {
        Gson gson = new GsonBuilder().registerTypeAdapter(PageViewData.class, new PageViewDataJsonAdapter()).create();

        List<PageViewData> data;
        String json = AppPreferences.instance().getPageViewEvents();
        if (!TextUtils.isEmpty(json)) {
            // The stored JSON has no enclosing brackets, so they are added to parse it as a list;
            // for example, {a},{b} becomes [{a},{b}].
            json = "[" + json + "]";
            data = gson.fromJson(json, new TypeToken<List<PageViewData>>() {
            }.getType());
        } else {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to retry the job if it is stopped before finishing.
        return true;
    }
}
