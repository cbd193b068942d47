/*
 * Sends tag manager events to the data layer, holding them back until the container is ready.
 * initialize starts the container download; onContainerLoaded stores the holder and registers a
 * listener, and the first availability report sets the shared flag and flushes the queued events.
 * Events pushed before that wait in static lists shared by every helper instance.
 */
package com.evverel.gtm;

import android.content.Context;

import com.evverel.async.DownloadContainerTask;
import com.evverel.gtm.events.GAEvent;
import com.evverel.utils.Logger;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GtmPushHelper implements DownloadContainerTask.OnContainerLoadedCallback {

    private static final List<GAEvent> mQueue = new ArrayList<>();
    /**
     * Static, so events from any helper, including ones created and dropped before loading ends,
     * are flushed together.
     */
    private static final List<GAEvent<Map<String, Object>>> mEventQueue = new ArrayList<>();
    private final Context mContext;

    public GtmPushHelper(Context context) {
        // The context is needed later for TagManager lookups.
        if (context == null) throw new IllegalArgumentException("The context must be valid");
        this.mContext = context;
    }

    public void initialize() {
        final String containerId = "GTM-XXXXXX";
        // The download runs asynchronously and reports back through onContainerLoaded.
        new DownloadContainerTask(mContext).withCallback(this).execute(containerId);
    }

    public void makeInitialCall() {
    }

    public void pushEvent(GAEvent<Map<String, Object>> event) {
        // Availability is the process-wide flag in ContainerHolderSingleton, not state of this
        // instance.
        if (isContainerAvailable()) {
            final DataLayer dataLayer = getDataLayer();
            Logger.d("GtmPushHelper", String.format("Pushing: %s : %s", event.getKey(), event.getValue().toString()));
            dataLayer.pushEvent(event.getKey(), event.getValue());
        } else mEventQueue.add(event);
    }

    public boolean isContainerAvailable() {
        return ContainerHolderSingleton.INSTANCE.isContainerAvailable();
    }

    private void sendItemsFromQueue() {
        final DataLayer dataLayer = getDataLayer();
        for (GAEvent item : mQueue) dataLayer.push(item.getKey(), item.getValue());
        for (GAEvent<Map<String, Object>> item : mEventQueue)
            dataLayer.pushEvent(item.getKey(), item.getValue());
        // Both lists are emptied after pushing so a later flush cannot resend the same events.
        mQueue.clear();
        mEventQueue.clear();
    }

    public DataLayer getDataLayer() {
        return TagManager.getInstance(mContext).getDataLayer();
    }

    @Override
    public void onContainerLoaded(ContainerHolder holder) {
        ContainerHolderSingleton.INSTANCE.setHolder(holder);

        final ContainerAvailableCallback callback = new ContainerAvailableCallback();
        holder.setContainerAvailableListener(callback);
    }

    private class ContainerAvailableCallback implements ContainerHolder.ContainerAvailableListener {

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            Logger.d("GtmPushHelper", "Container with version " + containerVersion + " is available.");
            // Only the first report sets the flag and flushes; later reports, such as a newer
            // container version, just log.
            if (!isContainerAvailable()) {
                ContainerHolderSingleton.INSTANCE.setContainerAvailable();
                makeInitialCall();
                sendItemsFromQueue();
            }
        }
    }
}
