/*
 * Sends analytics events to the Tag Manager data layer and holds them back until a container is
 * available. initialize starts a container download whose success callback registers an
 * availability listener. On the first availability, the shared singleton is marked and the queued
 * events are flushed. push and pushEvent run on one single-thread executor, and only when
 * analytics is enabled. Until the container is ready, events collect in static queues, and the
 * flush task drains them on that same thread.
 */
package com.evverel.statistics.gtm;

import android.content.Context;

import com.evverel.async.DownloadContainerTask;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.statistics.gtm.events.GAEvent;
import com.evverel.util.log.Logger;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GtmPushHelper implements DownloadContainerTask.OnContainerLoadedCallback {
    private static final String GA_TEST_CONTAINER = "GTM-XXXXXX";

    /**
     * Static, so the queues are shared by every helper instance. They are only touched from tasks
     * on the single executor thread, so adds and the flush never overlap.
     */
    private static final List<GAEvent> queue = new ArrayList<GAEvent>();
    private static final List<GAEvent<Map<String, Object>>> eventQueue = new ArrayList<GAEvent<Map<String, Object>>>();
    /**
     * One thread runs every push and the flush in submission order, so queued events are sent
     * before any event submitted after the flush.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private final Context context;

    public GtmPushHelper(Context context) {
        // Keeps the application context, so an activity passed in is not retained by this
        // long-lived helper.
        this.context = context.getApplicationContext();
    }

    public void initialize() {
        new DownloadContainerTask(context).withCallback(this).execute(GA_TEST_CONTAINER);
    }

    public void pushEvent(final GAEvent<Map<String, Object>> event) {
        // When analytics is disabled the event is dropped, not queued, so it is not sent later
        // even if analytics is enabled afterwards.
        if (AppConfiguration.instance().isGoogleAnalyticsEnabled()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pushEventInternal(event);
                }
            });
        }
    }

    public void push(final GAEvent event) {
        if (AppConfiguration.instance().isGoogleAnalyticsEnabled()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pushInternal(event);
                }
            });
        }
    }

    boolean isContainerAvailable() {
        return ContainerHolderSingleton.instance().isContainerAvailable();
    }

    /**
     * Uses DataLayer.pushEvent, which pushes the map together with an event name, while
     * pushInternal pushes a plain key and value. Each kind has its own queue so the flush can
     * replay it the same way.
     */
    private void pushEventInternal(GAEvent<Map<String, Object>> event) {
        if (isContainerAvailable()) {
            DataLayer dataLayer = getDataLayer();
            Logger.d("GtmPushHelper", String.format("Pushing: %s : %s", event.getKey(), event.getValue().toString()));
            dataLayer.pushEvent(event.getKey(), event.getValue());
        } else {
            eventQueue.add(event);
        }

    }

    void pushInternal(GAEvent event) {
        if (isContainerAvailable()) {
            DataLayer dataLayer = getDataLayer();
            Logger.d("GtmPushHelper", String.format("Pushing: %s : %s", event.getKey(), event.getValue().toString()));
            dataLayer.push(event.getKey(), event.getValue());
        } else {
            queue.add(event);
        }
    }

    /**
     * Empty hook that runs on the first container availability, just before the queue flush.
     */
    public void makeInitialCall() {
    }

    // Flushes everything collected while the container was not yet available
    private void sendItemsFromQueue() {
        // The two queues are replayed in sequence, all plain pushes before all named events, and
        // are cleared only after both loops finish.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataLayer dataLayer = getDataLayer();
                for (GAEvent event : queue) {
                    dataLayer.push(event.getKey(), event.getValue());
                }
                for (GAEvent<Map<String, Object>> event : eventQueue) {
                    dataLayer.pushEvent(event.getKey(), event.getValue());
                }
                queue.clear();
                eventQueue.clear();
            }
        });

    }

    DataLayer getDataLayer() {
        return TagManager.getInstance(context).getDataLayer();
    }

    @Override
    public void onContainerLoaded(ContainerHolder containerHolder) {
        // The holder is stored before the listener is attached, so it is already recorded when
        // availability is reported.
        ContainerHolderSingleton.instance().setHolder(containerHolder);
        containerHolder.setContainerAvailableListener(new ContainerAvailableCallback());
    }

    private class ContainerAvailableCallback implements ContainerHolder.ContainerAvailableListener {

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String version) {
            Logger.d("GtmPushHelper", "Container with version " + version + " is available.");
            // This guard makes the flag set and the flush happen only once, even if the listener
            // later reports newer container versions.
            if (!ContainerHolderSingleton.instance().isContainerAvailable()) {
                ContainerHolderSingleton.instance().setContainerAvailable();
                makeInitialCall();
                sendItemsFromQueue();
            }
        }
    }
}
