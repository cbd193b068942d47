/*
 * Base for search pages whose list hides the soft keyboard as soon as the user starts dragging,
 * then passes each scroll state on to onScrollStateChanged. setupRecyclerScroll must be called
 * with the list before either happens.
 */
package com.evverel.features.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.core.fragment.BasePageFragment;
import com.evverel.util.keyboard.KeyboardHelper;

abstract class SearchViewFragment extends BasePageFragment {

    private class ScrollCallback extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KeyboardHelper.hideKeyboard(recyclerView);
            }
            SearchViewFragment.this.onScrollStateChanged(newState);
        }
    }

    private RecyclerView recyclerView;

    void setupRecyclerScroll(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new ScrollCallback());
    }

    /**
     * Receives each RecyclerView scroll-state constant after the keyboard check. The default does
     * nothing, and subclasses override it.
     */
    protected void onScrollStateChanged(int newState) {
    }
}
