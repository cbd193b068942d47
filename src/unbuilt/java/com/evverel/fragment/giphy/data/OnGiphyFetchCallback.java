package com.evverel.fragment.giphy.data;

import com.evverel.fragment.giphy.data.response.GiphyResponse;

/**
 * Single entry point for both outcomes of a GiphyFetcher request.
 */
public interface OnGiphyFetchCallback {

	/**
	 * Called when a request to the Giphy Api succeeded or failed.
	 * @param giphyResponse - the response from Giphy Api always wrapped as {@link GiphyResponse}
	 */
	void onGiphyResponse(GiphyResponse giphyResponse);

}
