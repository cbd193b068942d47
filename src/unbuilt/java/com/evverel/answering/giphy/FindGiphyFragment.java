/*
 * Searches for GIFs and shows them in a two-column grid. A finished query in the search view, and
 * every resume, calls fetchGiphy. That method shows the loader and starts a new GiphyFetcher whose
 * callback counts only while it is the latest one. The accepted response hides the loader, then
 * either toasts the error or fills the adapter and toggles the empty-state view. A click on a cell
 * comes back through onGiphyClick and goes to the GiphySelector set by withGiphySelector.
 * fetchGiphy relies on the views bound in onViewCreated.
 */
package com.evverel.answering.giphy;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.answering.giphy.data.GiphyFetcher;
import com.evverel.answering.giphy.data.GiphyItem;
import com.evverel.answering.giphy.data.GiphyResponse;
import com.evverel.answering.giphy.data.OnGiphyFetchCallback;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.util.keyboard.KeyboardHelper;

public class FindGiphyFragment extends BasePageFragment implements DelayedSearchView.OnQueryDoneCallback,
    DelayedSearchView.OnQuerySubmitCallback,
    OnGiphyFetchCallback,
    GiphyViewHolder.OnGiphyClickCallback {

    private RecyclerView recyclerView;
    private DelayedSearchView searchView;
    private GiphyAdapter adapter;
    private LoadingView loadingView;
    private View giphyEmptyState;
    /**
     * Identifies the newest fetch. A response from any older callback is compared against this and
     * dropped.
     */
    private OnGiphyFetchCallback currentFetch;

    /**
     * Defaults to a no-op, so clicks made before a selector is set are ignored rather than
     * failing.
     */
    private GiphySelector callback = new EmptyCallback();

    private class EmptyCallback implements GiphySelector {
        @Override
        public void onGiphySelected(GiphyItem giphyItem) {
        }
    }

    public interface GiphySelector {
        void onGiphySelected(GiphyItem item);
    }

    public static String getGiphyFragmentTag() {
        // The tag is the simple class name, "FindGiphyFragment".
        return FindGiphyFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_giphy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingView = view.findViewById(R.id.loadingView);
        setupSearchView(view);
        setupRecycler(view);
        setupEmptyState(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches with the query in the search box on every resume, so the list matches it.
        fetchGiphy(searchView.getQuery().toString());
    }

    private void setupSearchView(View view) {
        searchView = view.findViewById(R.id.giphySearchBar);
        searchView.setQueryHint(getString(R.string.inbox_gif_search_gif));
        searchView.setAllowEmptyQuery(true);
        searchView.setOnQueryDoneCallback(this);
        searchView.setOnQuerySubmitCallback(this);
        searchView.clearFocus();

        // Hides the keyboard 100 ms later through the search view's message queue, rather than at
        // once, after focus has been cleared.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.hideKeyboard(searchView);
            }
        }, 100);

    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.giphyRecycler);

        GiphyLayoutManager layoutManager = new GiphyLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // Adds a 1-pixel offset on every side of each cell. This matches the spacing the adapter
        // subtracts when it sizes columns.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));

        // The adapter gets the layout manager so it can compute each cell's width from the grid's
        // width and span count.
        adapter = new GiphyAdapter(this, layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyState(View view) {
        giphyEmptyState = view.findViewById(R.id.giphyEmptyState);
        giphyEmptyState.setVisibility(View.GONE);
    }

    public FindGiphyFragment withGiphySelector(GiphySelector selector) {
        this.callback = selector;
        return this;
    }

    /**
     * Each call starts a new fetch; only the response of the latest call is applied.
     */
    public void fetchGiphy(final String query) {
        loadingView.show();
        // A fresh callback per call makes the identity check meaningful. For example, if "cat" is
        // sent and then "cats", a late "cat" response finds currentFetch pointing at the "cats"
        // callback and is discarded.
        currentFetch = new OnGiphyFetchCallback() {
            @Override
            public void onGiphyResponse(GiphyResponse response) {
                if (currentFetch == this) {
                    FindGiphyFragment.this.onGiphyResponse(response);
                }
            }
        };
        new GiphyFetcher(query, currentFetch, getContext()).fetch();
    }

    @Override
    public void onQueryDone(final String query) {
        fetchGiphy(query);
    }

    @Override
    public void onGiphyResponse(GiphyResponse response) {
        // The loader is hidden before branching, so it ends up hidden on both error and success.
        loadingView.hide();
        if (response.hasError()) {
            showToast(response.getError());
        } else {
            applyResult(response);
        }
    }

    private void applyResult(GiphyResponse response) {
        // An empty result leaves the adapter's previous items in place; only the empty-state view
        // reflects it.
        if (!response.getData().isEmpty()) {
            adapter.applyData(response.getData());
        }
        // Jumps back to the first cell so a new result set is seen from its start.
        recyclerView.scrollToPosition(0);

        boolean searchResultEmpty = response.getData().isEmpty();
        giphyEmptyState.setVisibility(searchResultEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGiphyClick(GiphyItem item) {
        callback.onGiphySelected(item);
    }

    private void showToast(String message) {
        // Responses can arrive after the fragment has left its activity, so the toast is skipped
        // when there is no activity or the fragment is not added.
        if (getLifecycleActivity() == null || !isAdded()) {
            return;
        }
        Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the same fixed offset to all four sides of every item.
     */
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

    @Override
    public void onQuerySubmit(String query) {
        KeyboardHelper.hideKeyboard(searchView);
    }
}
