/*
 * Loads a Tag Manager container in the background, preferring a non-default version over the
 * bundled default resource and waiting at most two seconds. onPostExecute then hands the holder to
 * the callback on the main thread, but only if the load status was a success. The callback
 * defaults to a no-op, so callers may skip withCallback.
 */
package com.evverel.statistics.gtm;

import android.content.Context;
import android.os.AsyncTask;

import com.evverel.R;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

class DownloadContainerTask extends AsyncTask<String, Void, Boolean> {

    private OnContainerLoadedCallback callback = new EmptyCallback();
    private final Context context;
    private ContainerHolder containerHolder;

    public DownloadContainerTask(Context context) {
        this.context = context;
    }

    public DownloadContainerTask withCallback(OnContainerLoadedCallback callback) {
        // A null callback is replaced by the no-op, so onPostExecute can call it without a null
        // check.
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean isFileReady = false;
        // Only the first parameter is read, so execute must be given at least one container id;
        // with none, this index throws.
        String containerName = params[0];
        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(false);

        // Blocks the background thread for up to 2000 ms; the holder's status then tells whether a
        // container was loaded in time.
        containerHolder = tagManager.loadContainerPreferNonDefault(containerName,
                                                                   R.raw.gtm_default_container).await(2000L, TimeUnit.MILLISECONDS);


        if (containerHolder.getStatus().isSuccess()) {
            isFileReady = true;
        }
        return isFileReady;
    }

    @Override
    protected void onPostExecute(Boolean isFileReady) {
        // On failure the callback is skipped, so the helper never registers its availability
        // listener and its events stay queued.
        if (isFileReady) {
            callback.onContainerLoaded(containerHolder);
        }
    }

    public interface OnContainerLoadedCallback {
        void onContainerLoaded(ContainerHolder containerHolder);
    }

    private class EmptyCallback implements OnContainerLoadedCallback {
        @Override
        public void onContainerLoaded(ContainerHolder containerHolder) {

        }
    }
}
