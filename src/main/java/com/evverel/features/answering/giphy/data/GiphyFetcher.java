/*
 * Builds a Giphy request URL, sends it as a Volley string request through the shared request
 * queue, and acts as both the success and the error listener for it. The URL asks for trending
 * GIFs when the encoded query is empty and for a search otherwise. A success body is parsed with
 * Gson into a GiphyResponse. A parse exception or a Volley error becomes a GiphyResponse with an
 * empty list and a localized message, so both paths end in one onGiphyResponse call.
 */
package com.evverel.features.answering.giphy.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GiphyFetcher implements Response.Listener<String>,
        Response.ErrorListener {
    private static final String TAG = GiphyFetcher.class.getSimpleName();
    private static final String BASE_URL = "https://api.giphy.com/v1/gifs/%s";
    private static final String SEARCH = "search?q=%s&";
    private static final String TRENDING = "trending?";
    private static final String LIMIT = "limit=50";
    private static final String RATING = "&rating=pg-13";
    private static final String API_KEY = "&api_key=%s";

    private final String query; //URL-encoded search text, empty for trending
    private final OnGiphyFetchCallback callback;
    private final Context context;

    public GiphyFetcher(@NonNull String query, @NonNull OnGiphyFetchCallback callback, @NonNull Context context) {
        this.query = makeEncodedQuery(query);
        this.callback = callback;
        this.context = context;
    }

    private String makeEncodedQuery(String query) {
        // Stays empty when encoding throws, which makes generateUrl ask for trending results
        // instead of a search.
        String encodedQuery = "";
        try {
            // Spaces become '+' and reserved characters are percent-escaped, e.g. "funny cat"
            // becomes funny+cat.
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.d(TAG, "Unable to encode query", e);
        }
        return encodedQuery;
    }

    public void fetch() {
        final String generateUrl = generateUrl();

        final StringRequest stringRequest = new StringRequest(generateUrl, this, this);
        BaseNetworkProvider.Companion.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * SEARCH ends in '&' and TRENDING in '?', so LIMIT can follow either one directly. For "cats"
     * the part after gifs/ reads search?q=cats&limit=50&rating=pg-13, followed by the api_key
     * parameter.
     */
    public String generateUrl() {
        String query;
        if (TextUtils.isEmpty(this.query)) {
            query = TRENDING;
        } else {
            query = createQuery();
        }

        String constructedQuery = LIMIT + RATING + apiKey();
        return String.format(BASE_URL, query + constructedQuery);
    }

    private String apiKey() {
        return String.format(API_KEY, AppConfiguration.instance().getGiphyApiKey());
    }

    private String createQuery() {
        return String.format(SEARCH, query);
    }

    @Override
    public void onResponse(String response) {
        GiphyResponse giphyResponse;
        try {
            // Any exception while parsing, such as malformed JSON, is turned into an empty result
            // carrying the 'data not found' message.
            giphyResponse = new Gson().fromJson(response, GiphyResponse.class);
        } catch (Exception e) {
            final String errorMessage = context.getString(R.string.errors_data_not_found);
            giphyResponse = new GiphyResponse(new ArrayList<>(), errorMessage);
        }
        callback.onGiphyResponse(giphyResponse);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        String errorMessage;
        // Volley sets networkResponse when the server answered with an error status. It is null
        // when no response arrived at all, and that case is reported as a network error.
        if (error.networkResponse != null) {
            errorMessage = context.getString(R.string.errors_user_mock_error);
        } else {
            errorMessage = context.getString(R.string.errors_network_error);
        }

        GiphyResponse response = new GiphyResponse(new ArrayList<>(), errorMessage);
        callback.onGiphyResponse(response);
    }
}
