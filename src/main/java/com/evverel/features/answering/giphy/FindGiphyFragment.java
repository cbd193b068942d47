/*
 * Shows a searchable two-column grid of Giphy results and hands the tapped item to a
 * GiphySelector. Each finished query from the DelayedSearchView, and every resume, calls
 * fetchGiphy. fetchGiphy shows the loading view and starts a GiphyFetcher, whose response reaches
 * onGiphyResponse only if it belongs to the latest fetch. Errors become toasts, while results
 * replace the adapter data and toggle the empty state. The recycler, adapter and decoration share
 * GiphyLayoutManager spacing and spans for cell sizing.
 */
package com.evverel.features.answering.giphy;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.features.answering.giphy.data.GiphyFetcher;
import com.evverel.features.answering.giphy.data.GiphyItem;
import com.evverel.features.answering.giphy.data.GiphyResponse;
import com.evverel.features.answering.giphy.data.OnGiphyFetchCallback;
import com.evverel.util.keyboard.KeyboardHelper;

public class FindGiphyFragment
        extends BasePageFragment
        implements DelayedSearchView.OnQueryDoneCallback, DelayedSearchView.OnQuerySubmitCallback, OnGiphyFetchCallback, GiphyViewHolder.OnGiphyClickCallback {
    private GiphyAdapter adapter;
    private RecyclerView recyclerView;
    private View giphyEmptyState;
    private LoadingView loadingView;
    private DelayedSearchView searchView;
    /**
     * Defaults to a no-op so taps before withGiphySelector do nothing instead of hitting null.
     */
    private GiphySelector callback = new EmptyCallback();
    /**
     * Identity of the newest fetch callback; older callbacks compare unequal and drop their
     * responses.
     */
    private OnGiphyFetchCallback currentFetch;

    public static String getGiphyFragmentTag() {
        return FindGiphyFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_giphy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingView = view.findViewById(R.id.loadingView);
        setupSearchView(view);
        setupRecycler(view);
        setupEmptyState(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the query in the search box, so the grid matches it.
        fetchGiphy(searchView.getQuery().toString());
    }

    private void setupSearchView(View view) {
        searchView = (DelayedSearchView) view.findViewById(R.id.giphySearchBar);
        searchView.setQueryHint(getString(R.string.inbox_gif_search_gif));
        searchView.setAllowEmptyQuery(true);
        searchView.setOnQueryDoneCallback(this);
        searchView.setOnQuerySubmitCallback(this);
        searchView.clearFocus();
        // Besides clearing focus, the keyboard is hidden again by a task posted to the search view
        // to run 100 ms later.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.hideKeyboard(searchView);
            }
        }, 100);
    }

    private void setupRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.giphyRecycler);
        GiphyLayoutManager layoutManager = new GiphyLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Each cell gets SPACING (1) on all four sides, so neighbouring cells sit 2 apart.
        // GiphyAdapter subtracts the left and right parts when computing column width.
        recyclerView.addItemDecoration(new SpacesItemDecoration(GiphyLayoutManager.SPACING));
        adapter = new GiphyAdapter(this, layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyState(View view) {
        giphyEmptyState = view.findViewById(R.id.giphyEmptyState);
        giphyEmptyState.setVisibility(View.GONE);
    }

    /**
     * Returns this for chaining and replaces any earlier selector.
     */
    public FindGiphyFragment withGiphySelector(@NonNull GiphySelector callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Needs loadingView, so it may only be called after onViewCreated. Each call starts a new
     * fetcher and none is cancelled, but only the response of the latest call is applied.
     */
    public void fetchGiphy(final String query) {
        loadingView.show();
        OnGiphyFetchCallback fetchCallback = new OnGiphyFetchCallback() {
            @Override
            public void onGiphyResponse(GiphyResponse response) {
                // Identity check against currentFetch. For example, if queries "a" then "ab" are
                // fetched and the "a" response arrives last, it is dropped because currentFetch
                // now points at the "ab" callback.
                if (currentFetch == this) {
                    FindGiphyFragment.this.onGiphyResponse(response);
                }
            }
        };
        // Set before fetch() so that a callback delivered during fetch() is still recognised as
        // current.
        currentFetch = fetchCallback;
        GiphyFetcher fetcher = new GiphyFetcher(query, fetchCallback, getContext());
        fetcher.fetch();
    }

    @Override
    public void onQueryDone(String query) {
        fetchGiphy(query);
    }

    @Override
    public void onGiphyResponse(GiphyResponse response) {
        // Hidden before branching so both the error path and the result path end the loading
        // state. Dropped stale responses never get here, so the loader stays until the latest one
        // arrives.
        loadingView.hide();
        if (response.hasError()) {
            showToast(response.getError());
        } else {
            applyResult(response);
        }
    }

    private void applyResult(GiphyResponse response) {
        // An empty result keeps the previous items in the adapter; only the empty-state view
        // changes.
        if (!response.getData().isEmpty()) {
            adapter.applyData(response.getData());
        }
        // Runs for empty results too, returning the grid to its first item after every successful
        // response.
        recyclerView.scrollToPosition(0);
        boolean isEmpty = response.getData().isEmpty();
        giphyEmptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGiphyClick(GiphyItem item) {
        callback.onGiphySelected(item);
    }

    private void showToast(@NonNull String message) {
        // A response can arrive after the fragment has left its activity; in that case the toast
        // is skipped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQuerySubmit(String query) {
        // Submitting only hides the keyboard; fetching is left to onQueryDone.
        KeyboardHelper.hideKeyboard(searchView);
    }

    public interface GiphySelector {
        void onGiphySelected(GiphyItem item);
    }

    private class EmptyCallback implements GiphySelector {
        @Override
        public void onGiphySelected(GiphyItem item) {
            // Intentionally empty
        }
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
