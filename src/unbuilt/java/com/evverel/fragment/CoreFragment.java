/*
 * Base for swipe-to-refresh screens. Subclasses call initSwipeLayout with a root view containing
 * swipe_container, then toggle the spinner through setRefreshing, which records the flag even
 * before a layout exists. The fragment caches its activity in onCreate for toasts and report
 * screens, registers itself as an item-removed callback when attached to MainActivity, and stops
 * the spinner on pause. Becoming visible to the user logs a page render under the class's simple
 * name. The three load methods each pass straight through to the shared network request maker.
 */
package com.evverel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.MainActivity;
import com.evverel.adapter.clickactions.OpenBlockReportAction;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppUtils;

public abstract class CoreFragment extends Fragment implements MainActivity.ItemRemovedCallback {
    protected Activity mActivity;
    protected SwipeRefreshLayout mSwipeLayout;
    /**
     * Kept apart from the view, so isRefreshing answers even without a swipe layout or before the
     * posted update has run.
     */
    private boolean mIsRefreshing = false;

    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs; openReporting and showToastMessage depend on it.
        this.mActivity = getActivity();
    }

    @Override public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only MainActivity hosts get this fragment registered for item-removed callbacks.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addOnItemRemovedCallback(this);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Keeps the spinner from running on while the fragment is paused.
        terminateSwipeRefreshing();
    }

    /**
     * Does nothing before initSwipeLayout; mIsRefreshing is left as it was, so isRefreshing can
     * still report true after a pause.
     */
    private void terminateSwipeRefreshing() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.destroyDrawingCache();
            mSwipeLayout.clearAnimation();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            logPageRender(getFragmentName());
        }
    }

    void logPageRender(String name) {
        StatisticsManager.INSTANCE.addPageRender(name);
    }

    public abstract void scrollToTop();

    protected void initSwipeLayout(View rootView, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // The root view must contain swipe_container, otherwise the next line fails on null.
        mSwipeLayout = rootView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(refreshListener);
        AppUtils.applyColorScheme(mSwipeLayout);
    }

    protected void setRefreshing(final boolean isRefreshing) {
        mIsRefreshing = isRefreshing;
        if (mSwipeLayout != null) {
            // Posting defers the change to the view's message queue, so the visible spinner
            // updates after this method returns.
            mSwipeLayout.post(new Runnable() {
                @Override public void run() {
                    mSwipeLayout.setRefreshing(isRefreshing);
                }
            });
        }
    }

    protected boolean isRefreshing() {
        return mIsRefreshing;
    }

    public void openReporting(BlockReportActivity.BlockReportType type, String itemId) {
        new OpenBlockReportAction(mActivity, type, itemId).execute();
    }

    <T> void loadWall(Requestable<T> requestable, NetworkActionCallback<T> listener) {
        NetworkActionMaker.MAKE.networkRequest(requestable, listener);
    }

    protected <T> void loadQuestions(Requestable<T> requestable, NetworkActionCallback<T> listener) {
        NetworkActionMaker.MAKE.networkRequest(requestable, listener);
    }

    <T> void loadForeignProfile(Requestable<T> requestable, NetworkActionCallback<T> listener) {
        NetworkActionMaker.MAKE.networkRequest(requestable, listener);
    }

    protected void showToastMessage(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }
}
