/*
 * Base list fragment for inbox screens. It injects local storage and a native ad unit id provider,
 * and builds a cards tracker in onCreate. Subclasses set up views, load data and mark
 * notifications read. Once the view exists, it runs a load that is not user-initiated. Resume
 * reloads only when there are unread notifications. Pull-to-refresh runs a user-initiated load,
 * marks notifications read and refreshes the host's banner. Each change of the visibility hint
 * asks the tracker to record the initial cards.
 */
package com.evverel.inbox.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.advertisements.BannerContainer;
import com.evverel.advertisements.NativeAdUnitIdProvider;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.CardsTracker;
import com.evverel.core.stats.TrackCardsInfo;
import com.evverel.core.storage.LocalStorage;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("PMD.RedundantFieldInitializer")
public abstract class CoreInboxListFragment extends CoreFragment
        implements SwipeRefreshLayout.OnRefreshListener, TrackCardsInfo {

    private CardsTracker cardsTracker;
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<NativeAdUnitIdProvider> nativeAdUnitIdProviderLazy =
            KoinJavaComponent.inject(NativeAdUnitIdProvider.class);

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker exists only from onCreate on; before that it is null, which
        // trackCardsInitial and getCardsTracker callers must allow for.
        this.cardsTracker = new CardsTracker(this, localStorageLazy.getValue());
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass views must exist before the first load, which runs as not user-initiated.
        initializeViewsAndComponents(view);
        refreshList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming does not reload the list unless there are unread notifications.
        if (hasUnreadNotifications()) {
            updateList();
        }
    }

    protected abstract void markCurrentNotificationsRead();

    protected abstract void initializeViewsAndComponents(View view);

    protected abstract boolean isDataLoadedFromApi();

    protected abstract boolean hasUnreadNotifications();

    public abstract void updateList();

    public abstract void refreshList(boolean isUserInitiated);

    @Override
    public void onRefresh() {
        refreshList(true);
        // The refresh request goes out before the current notifications are marked read.
        markCurrentNotificationsRead();

        // Only host activities that implement BannerContainer get a banner refresh; other hosts
        // are skipped.
        if (getLifecycleActivity() instanceof BannerContainer) {
            ((BannerContainer) getLifecycleActivity()).onBannerRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        trackCardsInitial();
    }

    private void trackCardsInitial() {
        // The visibility hint can arrive before onCreate, when the tracker is still null; tracking
        // is skipped then.
        if (cardsTracker != null) {
            cardsTracker.trackCardsInitialIfVisibleToUser();
        }
    }

    @Override
    public boolean isVisibleToUser() {
        // A fragment counts as visible only when it is added, hinted visible and has a parent
        // fragment that is also hinted visible. Without a parent fragment it is never visible.
        return isAdded()
                && this.getUserVisibleHint()
                && getParentFragment() != null
                && getParentFragment().getUserVisibleHint();
    }

    protected CardsTracker getCardsTracker() {
        return cardsTracker;
    }
}
