/*
 * Base for profile tab fragments: keeps the user currently shown, logs page views when the tab is
 * visible, builds and sizes an empty state, and forwards refresh spinners to the hosting
 * ProfileActivity or parent ProfileFragment. Subclasses supply the empty type, texts and image,
 * and report whether data has loaded. onRefresh stores the user, so isSelfProfile, getUserId and
 * isAbleToReload reflect it afterwards. The empty-state holder exists only after onViewCreated,
 * and the empty-view and offset methods do nothing while it is null.
 */
package com.evverel.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.PageViewInfo;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.model.domain.user.User;
import com.evverel.util.DimenUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseProfileFragment extends BaseFragment implements PageViewInfo {

    private EmptyStateHolder emptyStateHolder;
    /**
     * Starts as an empty User so the self and uid checks can run before the first onRefresh
     * replaces it.
     */
    private User currentUser = new User();
    /**
     * Resolved through Koin on the first getValue call, not when the fragment is built.
     */
    protected Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    protected abstract void scrollToTop();

    protected abstract EmptyStateHolder.EmptyType getEmptyType();

    protected void onPullToRefresh() {
    }

    /**
     * Subclasses that override this must call super, or currentUser and the checks built on it go
     * stale; needRefill is not read here.
     */
    protected void onRefresh(final User user, boolean needRefill) {
        currentUser = user;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint with no data loaded from the API yet triggers a refill using the host's
        // user.
        if (isAdded() && isVisibleToUser) {
            if (getLifecycleActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getClass().getSimpleName());
            }
            if (!isDataLoadedFromApi()) {
                onRefresh(getCurrentUser(), true);
            }
        }
        // Runs for every hint change, visible or not; trackPageName reports to PageTracker only
        // for the user's own profile.
        trackPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment currently marked visible logs a view on resume.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getClass().getSimpleName());
        }
        trackPageName();
    }

    protected abstract boolean isDataLoadedFromApi();

    /**
     * When the fragment is not hosted directly by ProfileActivity, it must be nested in a
     * ProfileFragment, because the parent is cast without a check.
     */
    protected User getCurrentUser() {
        if (getParentFragment() == null && getLifecycleActivity() instanceof ProfileActivity) {
            return ((ProfileActivity) getLifecycleActivity()).getCurrentUser();
        }
        return ((ProfileFragment) getParentFragment()).getCurrentUser();
    }

    protected boolean isSelfProfile() {
        return currentUser.isSelfProfile();
    }

    protected String getUserId() {
        return currentUser.getUid();
    }

    protected boolean isAbleToReload() {
        return !TextUtils.isEmpty(currentUser.getUid());
    }

    void onOffsetChanged(final int verticalOffset, final int profileToolbarHeight) {
        if (emptyStateHolder != null && getView() != null) {
            // With a view height of 1200, a toolbar of 200 and an offset of 100, the empty state
            // gets 900 minus the converted 50.
            int emptyStateHeight = getView().getHeight() - profileToolbarHeight - verticalOffset
                    - DimenUtils.pixelToDp(50);
            emptyStateHolder.setHeight(emptyStateHeight);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EmptyStateHolder.EmptyType emptyType = getEmptyType();
        // NONE leaves emptyStateHolder null; only the share variant also needs the logged-in
        // user's id.
        if (emptyType != EmptyStateHolder.EmptyType.NONE) {
            switch (emptyType) {
                case SHARE_PROFILE:
                    emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.SHARE_PROFILE, localStorageLazy.getValue().getLoggedInUserId());
                    break;
                case FIND_FRIENDS:
                    emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                    break;
                default:
                    break;
            }
            emptyStateHolder.setBottomPictureResource(getBottomEmptyImageResource());
        }
    }

    protected void showRefreshing(final boolean enabled) {
        // Skipped when detached; a top-level fragment updates ProfileActivity, a nested one
        // updates its ProfileFragment parent, and any other host is ignored.
        if (isAdded()) {
            if (getParentFragment() == null) {
                if (getLifecycleActivity() instanceof ProfileActivity) {
                    ((ProfileActivity) getLifecycleActivity()).setRefreshing(enabled);
                }
            } else if (getParentFragment() instanceof ProfileFragment) {
                ((ProfileFragment) getParentFragment()).setRefreshing(enabled);
            }
        }
    }

    /**
     * The zero defaults stand for no resource until a subclass overrides them.
     */
    protected int getEmptyViewTitleTextResource() {
        return 0;
    }

    protected int getEmptyViewTextResource() {
        return 0;
    }

    protected int getBottomEmptyImageResource() {
        return 0;
    }

    protected void showEmptyView() {
        showEmptyView(getEmptyViewTitleTextResource());
    }

    protected void showEmptyView(@StringRes final int resourceId) {
        if (emptyStateHolder != null) {
            emptyStateHolder.show(resourceId, getEmptyViewTextResource());
            // On another user's profile, only the title stays visible; the action buttons and body
            // text are hidden.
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

    protected void showToast(@StringRes final int resource) {
        // The cast requires an EvveRelActivity host; the null and finishing checks skip the toast
        // once the fragment is detached or the activity is closing.
        EvveRelActivity lifecycleActivity = (EvveRelActivity) getLifecycleActivity();
        if (lifecycleActivity != null && !lifecycleActivity.isFinishing()) {
            lifecycleActivity.showToast(resource);
        }
    }

    protected void trackPageName() {
        if (isSelfProfile()) {
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }
    }

}
