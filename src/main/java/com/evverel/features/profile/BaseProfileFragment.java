/*
 * Base for profile tab fragments: holds the shown user, reports page views and manages an optional
 * empty-state view. Subclasses load through onRefresh, which stores the user that isSelfProfile,
 * getUserId and isAbleToReload read afterwards. Becoming visible triggers onRefresh with the
 * host's user unless the subclass says data is already loaded. The host is either ProfileActivity
 * directly or a ProfileFragment parent, and getCurrentUser and showRefreshing both route to
 * whichever applies. The empty-state holder is built in onViewCreated from the subclass's empty
 * type.
 */
package com.evverel.features.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.model.domain.user.User;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseProfileFragment extends BaseFragment implements PageViewInfo {
    /**
     * Stays null when the empty type is NONE or before onViewCreated, so the show, hide and resize
     * methods do nothing then.
     */
    private EmptyStateHolder emptyStateHolder;
    /**
     * Koin resolves these only on the first getValue call.
     */
    protected Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    /**
     * Starts blank so user checks work before the first refresh; it is replaced only in onRefresh,
     * so an override that skips super keeps the old user.
     */
    private User currentUser = new User();

    protected void onRefresh(final User user, final boolean showRefreshing) {
        this.currentUser = user;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is attached, so tracking and loading
        // wait for isAdded.
        if (isAdded() && isVisibleToUser) {
            if (getActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), this.getClass().getSimpleName());
            }
            // Loads once, with the refresh indicator shown, the first time the tab becomes
            // visible.
            if (!isDataLoadedFromApi()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        // Runs on every hint change, visible or not.
        trackPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs whose hint is false are not counted as page views when the screen resumes.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), this.getClass().getSimpleName());
        }

        trackPageName();
    }

    protected User getCurrentUser() {
        // hosted directly by ProfileActivity, without a parent fragment
        if (getParentFragment() == null && getActivity() instanceof ProfileActivity) {
            return ((ProfileActivity) getActivity()).getCurrentUser();
        } else {
            // otherwise the parent fragment is a ProfileFragment
            return ((ProfileFragment) getParentFragment()).getCurrentUser();
        }
    }

    protected boolean isSelfProfile() {
        return currentUser.isSelfProfile();
    }

    protected String getUserId() {
        return currentUser.getUid();
    }

    protected boolean isAbleToReload() {
        // no reload without a user id
        return !TextUtils.isEmpty(currentUser.getUid());
    }

    // region ABSTRACT INTERFACE
    protected abstract boolean isDataLoadedFromApi();

    protected abstract void scrollToTop();

    protected void onPullToRefresh() {
        // OPTIONAL
    }
    // region END ABSTRACT INTERFACE

    void onOffsetChanged(final int verticalOffset, final int profileToolbarHeight) {
        if (emptyStateHolder != null && getView() != null) {
            // For a 1200 px view, a 300 px toolbar and an offset of 100, the holder gets 800 minus
            // the converted 50, so the empty state fills the space left below the collapsing
            // header.
            final int height = getView().getHeight() - profileToolbarHeight - verticalOffset - DimenUtils.pixelToDp(50);
            emptyStateHolder.setHeight(height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EmptyStateHolder.EmptyType emptyType = getEmptyType();
        // For NONE no holder is made.
        if (emptyType != EmptyStateHolder.EmptyType.NONE) {
            switch (emptyType) {
                case SHARE_PROFILE:
                    emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.SHARE_PROFILE, localStorageLazy.getValue().getLoggedInUserId());
                    break;
                case FIND_FRIENDS:
                    emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                    break;
            }
            // Subclasses that do not override the image pass 0.
            emptyStateHolder.setBottomPictureResource(getBottomEmptyImageResource());
        }
    }

    protected void showRefreshing(boolean shouldRefresh) {
        if (isAdded()) {
            // Uses the same host routing as getCurrentUser, but checks the type first, so any
            // other host ignores the call.
            if (getParentFragment() == null) {
                if (getActivity() instanceof ProfileActivity) {
                    ((ProfileActivity) getActivity()).setRefreshing(shouldRefresh);
                }
            } else {
                if (getParentFragment() instanceof ProfileFragment) {
                    ((ProfileFragment) getParentFragment()).setRefreshing(shouldRefresh);
                }
            }
        }
    }

    protected abstract EmptyStateHolder.EmptyType getEmptyType();

    /**
     * The three getters return 0 unless a subclass overrides them.
     */
    protected int getBottomEmptyImageResource() {
        return 0;
    }

    protected int getEmptyViewTitleTextResource() {
        return 0;
    }

    protected int getEmptyViewTextResource() {
        return 0;
    }

    protected void showEmptyView() {
        showEmptyView(getEmptyViewTitleTextResource());
    }

    protected void showEmptyView(final int emptyViewTitleRes) {
        if (emptyStateHolder != null) {
            // The body text always comes from the subclass; only the title can be passed in.
            emptyStateHolder.show(emptyViewTitleRes, getEmptyViewTextResource());

            // on someone else's profile, hide the action buttons and the text
            if (!isSelfProfile()) {
                emptyStateHolder.hideActionButtons();
                emptyStateHolder.hideText();
            }
        }
    }

    protected void hideEmptyView() {
        if (emptyStateHolder != null) {
            emptyStateHolder.hide();
        }
    }

    protected void showToast(final int resource) {
        // The cast assumes the host is an EvveRelActivity; the null check covers a detached
        // fragment.
        final EvveRelActivity activity = (EvveRelActivity) getActivity();
        // A finishing activity gets no toast either.
        if (activity != null && !activity.isFinishing()) {
            activity.showToast(resource);
        }
    }

    protected void trackPageName() {
        // Page tracking covers only the logged-in user's own profile.
        if (isSelfProfile()) {
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }
    }
}
