/*
 * Broadcast receiver that calls its callback only when a broadcast arrives and NetworkUtil reports
 * internet access. Broadcasts without access are ignored. The listener defaults to the no-op
 * EmptyCallback, and withCallback maps null back to that no-op, so onReceive never has to
 * null-check.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evverel.network.utils.NetworkUtil;

public class NetworkUpdateReceiver extends BroadcastReceiver {

    private NetworkUpdateCallback mListener;

    public NetworkUpdateReceiver() {
        mListener = new EmptyCallback();
    }

    public NetworkUpdateReceiver withCallback(NetworkUpdateCallback listener) {
        mListener = listener == null ? new EmptyCallback() : listener;
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.hasInternetAccess(context)) {
            mListener.onNetworkAvailable();
        }
    }

    public interface NetworkUpdateCallback {
        void onNetworkAvailable();
    }

    private static class EmptyCallback implements NetworkUpdateCallback {
        @Override
        public void onNetworkAvailable() {

        }
    }
}
