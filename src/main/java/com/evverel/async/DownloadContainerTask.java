/*
 * Loads a Tag Manager container on a background thread and hands its holder to a callback on the
 * main thread, but only when the load succeeded. doInBackground waits up to 2000 ms for the result
 * and keeps the holder in a field so that onPostExecute can pass it on. The callback starts as a
 * no-op object, so callers can skip withCallback.
 */
package com.evverel.async;

import android.content.Context;
import android.os.AsyncTask;

import com.evverel.R;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

public class DownloadContainerTask extends AsyncTask<String, Void, Boolean> {

    private final Context mContext;
    private ContainerHolder mContainerHolder;
    private OnContainerLoadedCallback mCallback = new EmptyCallback();

    public DownloadContainerTask(Context context) {
        mContext = context;
    }

    public DownloadContainerTask withCallback(OnContainerLoadedCallback callback) {
        // A null callback becomes the no-op one. The method returns this so it can be chained
        // before execute.
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is read, and it must be the container id. Executing with no
        // arguments throws.
        String containerId = params[0];
        TagManager tagManager = TagManager.getInstance(mContext);
        tagManager.setVerboseLoggingEnabled(false);

        PendingResult<ContainerHolder> pendingResult =
                tagManager.loadContainerPreferNonDefault(containerId, R.raw.default_container);

        // This blocks for at most 2000 ms. The holder's status then reports whether the load
        // succeeded.
        mContainerHolder = pendingResult.await(2000, TimeUnit.MILLISECONDS);

        return mContainerHolder.getStatus().isSuccess();
    }

    @Override
    protected void onPostExecute(Boolean isContainerLoaded) {
        // When the load fails the callback is not called at all.
        if (isContainerLoaded) {
            mCallback.onContainerLoaded(mContainerHolder);
        }
    }

    public interface OnContainerLoadedCallback {
        void onContainerLoaded(ContainerHolder containerHolder);
    }

    private class EmptyCallback implements OnContainerLoadedCallback {
        @Override
        public void onContainerLoaded(ContainerHolder containerHolder) {
            // do nothing
        }
    }
}
