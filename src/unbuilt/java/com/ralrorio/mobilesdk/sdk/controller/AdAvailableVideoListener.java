/*
 * Callbacks for a load result, the available video count with a live flag, completion, and a load
 * failure code.
 */
package com.ralrorio.mobilesdk.sdk.controller;

public interface AdAvailableVideoListener {
    public void onAdLoaded (boolean ok);

    public void onAdVideosAvailable(int nr, boolean live);

    public void onAdComplete();

    public void onAdFailedToLoad(int errorCode);
}
