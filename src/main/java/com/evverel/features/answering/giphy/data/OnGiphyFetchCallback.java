/*
 * Receives the outcome of a Giphy fetch as one GiphyResponse object.
 */
package com.evverel.features.answering.giphy.data;

public interface OnGiphyFetchCallback {
    void onGiphyResponse(GiphyResponse response);
}
