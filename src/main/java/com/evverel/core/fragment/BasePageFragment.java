/*
 * Reports this fragment to the shared PageTracker on both resume and pause, so the tracker sees
 * each visibility change.
 */
package com.evverel.core.fragment;

import com.evverel.core.stats.page.PageTracker;

public abstract class BasePageFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().onFragmentVisibilityChanged(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.getInstance().onFragmentVisibilityChanged(this);
    }
}
