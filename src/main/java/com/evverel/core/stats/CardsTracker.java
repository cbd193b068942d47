/*
 * Records how far a user has scrolled a card list, storing the position per page in LocalStorage
 * on a background thread. The owner must register the data observer on the RecyclerView adapter
 * and the scroll listener on the RecyclerView. The first adapter change stores a "without
 * scrolling" position if the page is visible. Each time scrolling settles, an "after scrolling"
 * position is stored. Displayed page names are turned into storage keys through a fixed table
 * before writing.
 */
package com.evverel.core.stats;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.core.stats.page.TrackCardsScreen;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CardsTracker {

    /**
     * Shared by all instances, so storage writes run one at a time, in the order they were
     * submitted, off the calling thread.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Unknown display names map to null.
     */
    private static final Map<String, String>pageNameConvertMap = new ArrayMap<>();

    private DataChangeStateObserver dataChangeStateObserver;
    private ScrollListener scrollListener;
    private TrackCardsInfo trackCardsInfo;
    private LocalStorage localStorage;

    static {
        pageNameConvertMap.put("Notifications: All", "all_notifications");
        pageNameConvertMap.put("Inbox: All", "all_inbox");
        pageNameConvertMap.put("Inbox: Chats", "answers");
        pageNameConvertMap.put("Notifications: Likes", "likes");
        pageNameConvertMap.put("Notifications: Other", "other");
        pageNameConvertMap.put("Inbox: Personal", "questions");
        pageNameConvertMap.put("Inbox: Questions_1", "shoutouts");
        pageNameConvertMap.put("Wall Tab", "wall");
    }

    private class DataChangeStateObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Set once and never reset, so only the first adapter change triggers initial tracking.
         */
        private boolean isChanged;

        @Override
        public void onChanged() {
            super.onChanged();
            if (!isChanged) {
                // The flag must be set before the call, because that method reads it and otherwise
                // returns without tracking.
                isChanged = true;
                trackCardsInitialIfVisibleToUser();
            }
        }

        public boolean isChanged() {
            return isChanged;
        }
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acting only when the list comes to rest gives one write per scroll gesture rather
            // than one per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackCards(getTrackCardsAction(trackCardsInfo.getPageName()),
                        trackCardsInfo.getCurrentListScrollPosition(),
                        TrackCardsScreen.Companion.getAFTER_SCROLLING());
            }
        }

    }

    public CardsTracker(TrackCardsInfo trackCardsInfo, LocalStorage localStorage) {
        this.trackCardsInfo = trackCardsInfo;
        dataChangeStateObserver = new DataChangeStateObserver();
        scrollListener = new ScrollListener();
        this.localStorage = localStorage;
    }

    /**
     * Owners can call this when visibility changes, but it does nothing until the adapter has
     * reported a change.
     */
    public void trackCardsInitialIfVisibleToUser() {
        boolean shouldTrackCardsScreen = trackCardsInfo.isVisibleToUser()
                && dataChangeStateObserver.isChanged()
                && trackCardsInfo.getView() != null;

        if (shouldTrackCardsScreen) {
            // The position is read on a later UI-thread pass instead of inside the observer
            // callback.
            trackCardsInfo.getView().post(new Runnable() {
                @Override
                public void run() {
                    trackCardsInitial(getTrackCardsAction(trackCardsInfo.getPageName()), trackCardsInfo.getCurrentListScrollPosition());
                }
            });
        }
    }

    private void trackCardsInitial(String pageName, int position) {
        if(shouldTrackCardsPosition(pageName)) {
            trackCards(pageName, position, TrackCardsScreen.Companion.getWITHOUT_SCROLLING());
        }
    }

    private void trackCards(final String pageName, final int position, final int placeState) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                localStorage.setTrackCardsPosition(pageName, position, placeState);
            }
        });
    }

    /**
     * A null or empty key returns false, so "Wall Tab" (mapped to "wall") is tracked but an
     * unmapped page is skipped.
     */
    private static boolean shouldTrackCardsPosition(String pageName) {
        return !TextUtils.isEmpty(pageName);
    }

    public RecyclerView.AdapterDataObserver getDataChangeStateObserver() {
        return dataChangeStateObserver;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    private String getTrackCardsAction(String pageName) {
        return pageNameConvertMap.get(pageName);
    }

    public interface BICardsTracker {
        void trackCards(boolean isScrolling);
    }
}
