/*
 * Builds a Giphy API URL from an optional search term, sends it as a Volley string request, and
 * turns either outcome into a GiphyResponse for the callback. The constructor URL-encodes the
 * query once. generateUrl then picks the trending endpoint for an empty query and the search
 * endpoint otherwise. This object is both the success and the error listener, and each listener
 * path makes one callback call, with parsed data or with an empty list and an error message.
 */
package com.evverel.answering.giphy.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GiphyFetcher implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = "GiphyFetcher";

    private final String query;
    private final Context context;
    private final OnGiphyFetchCallback callback;

    public GiphyFetcher(final String query, final OnGiphyFetchCallback callback, final Context context) {
        this.query = makeEncodedQuery(query);
        this.callback = callback;
        this.context = context;
    }

    private String makeEncodedQuery(String query) {
        String encodedQuery;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the query becomes empty, so generateUrl falls back to the
            // trending endpoint instead of a search.
            encodedQuery = "";
            Logger.d(TAG, "Unable to encode query", e);
        }
        return encodedQuery;
    }

    public void fetch() {
        String giphyUrl = generateUrl();

        StringRequest request = new StringRequest(giphyUrl, this, this);
        BaseNetworkProvider.Companion.getInstance().addToRequestQueue(request);
    }

    public String generateUrl() {
        // Example: the query "cat dog" is stored as "cat+dog" and gives
        // search?q=cat+dog&limit=50&rating=pg-13 followed by the api_key parameter. An empty query
        // gives trending?limit=50 and so on. createQuery ends with "&" so the shared part can be
        // appended directly.
        String secondPart = TextUtils.isEmpty(query) ? "trending?" : createQuery();
        final String commonGiphyUrlPart = "limit=50&rating=pg-13" + apiKey();
        secondPart += commonGiphyUrlPart;
        return String.format("https://api.giphy.com/v1/gifs/%s", secondPart);
    }

    private String apiKey() {
        return String.format("&api_key=%s", AppConfiguration.instance().getGiphyApiKey());
    }

    private String createQuery() {
        return String.format("search?q=%s&", query);
    }

    @Override
    public void onResponse(final String response) {
        GiphyResponse giphyResponse;
        try {
            Gson gson = new Gson();
            giphyResponse = gson.fromJson(response, GiphyResponse.class);
        } catch (Exception e) {
            // Any parse failure yields an empty result carrying a not-found message, so the caller
            // still gets a response.
            giphyResponse = new GiphyResponse(new ArrayList<>(), context.getString(R.string.errors_data_not_found));
        }

        callback.onGiphyResponse(giphyResponse);
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        String apiError;
        // A non-null networkResponse means the server answered with an error status. Null means no
        // response arrived, and that case is reported as a network error.
        if (error.networkResponse != null) {
            apiError = context.getString(R.string.errors_user_mock_error);
        } else {
            apiError = context.getString(R.string.errors_network_error);
        }

        final GiphyResponse someGiphyResponse = new GiphyResponse(new ArrayList<>(), apiError);
        callback.onGiphyResponse(someGiphyResponse);
    }

}
