/*
 * Builds a Giphy API URL from an encoded search query, queues it as a Volley string request, and
 * reports the outcome through OnGiphyFetchCallback. The fetcher is its own success and error
 * listener: a reply body is parsed by Gson into a GiphyResponse, and a failure is wrapped in a
 * GiphyResponse that carries a localized message. Construct it first, which encodes the query
 * once, then call fetch.
 */
package com.evverel.fragment.giphy.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.fragment.giphy.data.response.GiphyResponse;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.utils.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GiphyFetcher implements Response.ErrorListener, Response.Listener<String> {

	private static final String TAG = GiphyFetcher.class.getSimpleName();

	private final Context mContext;
	private final String mQuery;
	private final OnGiphyFetchCallback mCallback;

	public GiphyFetcher(@NonNull final String query, @NonNull final OnGiphyFetchCallback callback,
			@NonNull final Context context) {
		mQuery = makeEncodedQuery(query);
		mCallback = callback;
		mContext = context;
	}

	/**
	 * If encoding fails, the empty string is returned, and generateUrl then treats the request as
	 * having no query and asks for trending GIFs.
	 */
	private String makeEncodedQuery(String query) {
		String encodedUrl = "";
		try {
			encodedUrl = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.d(TAG, "Unable to encode query", e);
		}
		return encodedUrl;
	}

	public void fetch() {
		final StringRequest stringRequest = new StringRequest(generateUrl(), this, this);
		BaseNetworkProvider.INSTANCE.addToRequestQueue(stringRequest);
	}

	public String generateUrl() {
		final boolean isQueryEmpty = TextUtils.isEmpty(mQuery);
		final String pmBaseUrl = "https://api.giphy.com/v1/gifs/%s";
		final String queryUrl = isQueryEmpty ? "trending?" : createQuery();
		final String defaultQuery = "limit=50&rating=pg-13";

		final String stringUrl = queryUrl + defaultQuery + apiKey();

		return String.format(pmBaseUrl, stringUrl);
	}

	private String apiKey() {
		final String giphyApiKey = AppConfiguration.INSTANCE.getGiphyApiKey();
		return String.format("&api_key=%s", giphyApiKey);
	}

	private String createQuery() {
		return String.format("search?q=%s&", mQuery);
	}

	@Override
	public void onResponse(String response) {
		final GiphyResponse giphyResponse = new Gson().fromJson(response, GiphyResponse.class);
		mCallback.onGiphyResponse(giphyResponse);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		String errorMessage;
		// Volley sets networkResponse only when the server answered, for example with an error
		// status; null means no reply arrived at all.
		if (error.networkResponse != null) {
			errorMessage = mContext.getString(R.string.errors_user_mock_error);
		} else {
			errorMessage = mContext.getString(R.string.errors_network_error);
		}
		mCallback.onGiphyResponse(new GiphyResponse(errorMessage));
	}

}
