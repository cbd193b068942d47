/*
 * Base for inbox list pages that a parent pager drives. Once the view exists it lets the subclass
 * build its views and then calls refreshList(false); onResume calls updateList only when the
 * subclass reports unread items. A swipe refresh forces refreshList(true), marks the shown
 * notifications read and asks a Refreshable host activity to refresh its banner. onCreate builds a
 * CardsTracker over the injected LocalStorage, and isVisibleToUser, which the tracker can consult
 * through TrackCardsInfo, requires this fragment's and its parent's visible hints.
 */
package com.evverel.inbox;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.advertisements.Refreshable;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.CardsTracker;
import com.evverel.core.stats.TrackCardsInfo;
import com.evverel.core.storage.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class CoreInboxListFragment extends CoreFragment
    implements SwipeRefreshLayout.OnRefreshListener, TrackCardsInfo {

    private CardsTracker cardsTracker;
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    public abstract void refreshList(boolean update);
    protected abstract boolean isDataLoadedFromApi();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker exists only from onCreate on, and setUserVisibleHint may arrive before
        // onCreate, so trackCardsInitial checks for null.
        cardsTracker = new CardsTracker(this, localStorageLazy.getValue());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViewsAndComponents(view);
        refreshList(false);
    }

    @Override public void onResume() {
        super.onResume();
        if (hasUnreadNotifications()) {
            updateList();
        }
    }

    @Override public void onRefresh() {
        refreshList(true);
        markCurrentNotificationsRead();
        if (getActivity() instanceof Refreshable) {
            ((Refreshable) getActivity()).onBannerRefresh();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackCardsInitial();
    }

    private void trackCardsInitial() {
        if (cardsTracker != null) {
            cardsTracker.trackCardsInitialIfVisibleToUser();
        }
    }

    @Override public boolean isVisibleToUser() {
        // Returns false for a fragment with no parent, because the parent's own visible hint is
        // part of the test.
        return isAdded() && getUserVisibleHint() && getParentFragment() != null && getParentFragment().getUserVisibleHint();
    }

    protected CardsTracker getCardsTracker() {
        return cardsTracker;
    }

    protected abstract boolean hasUnreadNotifications();
    public abstract void updateList();
    protected abstract void markCurrentNotificationsRead();
    protected abstract void initializeViewsAndComponents(View view);
}
