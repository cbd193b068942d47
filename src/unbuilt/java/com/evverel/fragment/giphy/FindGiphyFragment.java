/*
 * Provides a GIF search screen. Queries from a DelayedSearchView are fetched with GiphyFetcher,
 * and the results fill a two-column staggered grid drawn by GiphyAdapter. A click on a cell is
 * passed to the GiphySelector. mFetchGeneration ensures only the newest fetch's response reaches
 * the grid, so late replies to older queries are dropped. The view must exist before any response
 * arrives, because responses are applied to mAdapter, which is created in onViewCreated.
 */
package com.evverel.fragment.giphy;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.custom.DelayedSearchView;
import com.evverel.fragment.giphy.data.GiphyFetcher;
import com.evverel.fragment.giphy.data.OnGiphyFetchCallback;
import com.evverel.fragment.giphy.data.response.GiphyItem;
import com.evverel.fragment.giphy.data.response.GiphyResponse;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;

public class FindGiphyFragment extends Fragment implements DelayedSearchView.OnQueryDoneCallback, GiphyViewHolder.OnGiphyClickCallback, OnGiphyFetchCallback {

    private GiphySelector mCallback = new EmptyCallback();
    private GiphyAdapter mAdapter;
    /**
     * Starts empty, so the first resume fetches with an empty query.
     */
    private String mQuery = "";
    /**
     * Incremented on each fetch; each callback keeps its own value and compares it against this
     * one.
     */
    private int mFetchGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_giphy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupSearchView(view);
        setupRecycler(view);
        logGtmEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last query is fetched again on every resume, so the grid matches the search box.
        fetchGiphy(mQuery);
    }

    private void setupSearchView(View view) {
        final DelayedSearchView searchView = (DelayedSearchView) view.findViewById(R.id.giphySearchBar);
        searchView.setQueryHint(getString(R.string.inbox_gif_search_gif));
        // With empty queries allowed, clearing the box also triggers a fetch, for "".
        searchView.setAllowEmptyQuery(true);
        searchView.setOnQueryDoneCallback(this);
        searchView.clearFocus();
        // The keyboard is hidden 100 ms later through the search view's message queue, using that
        // view's window token.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(searchView);
            }
        }, 100);
    }

    private void hideKeyboard(View inputView) {
        InputMethodManager keyboard = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.giphyRecycler);

        final GiphyLayoutManager manager = new GiphyLayoutManager();
        recyclerView.setLayoutManager(manager);
        // A 1 px gap on every side matches the 1 px spacing that GiphyLayoutManager reports, which
        // GiphyAdapter subtracts when sizing cells.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        // The adapter keeps the layout manager so it can read the grid width and span count each
        // time it binds.
        mAdapter = new GiphyAdapter(this, manager);
        recyclerView.setAdapter(mAdapter);
    }

    private void logGtmEvent() {
        GtmPushHelper gtmPushHelper = new GtmPushHelper(getActivity());
        gtmPushHelper.pushEvent(new ScreenLoadEvent(this.getClass().getSimpleName()));
    }

    public FindGiphyFragment withGiphySelector(@NonNull GiphySelector callback) {
        // Replaces the no-op default, so a click before this is called does nothing.
        mCallback = callback;
        return this;
    }

    public void fetchGiphy(String searchString) {
        mQuery = searchString;
        // Example: typing "cat" then "cats" starts generations 1 and 2. If the "cat" reply comes
        // last, 1 != 2 and it is dropped.
        final int generation = ++mFetchGeneration;
        new GiphyFetcher(searchString, new OnGiphyFetchCallback() {
            @Override
            public void onGiphyResponse(GiphyResponse giphyResponse) {
                if (generation == mFetchGeneration) {
                    FindGiphyFragment.this.onGiphyResponse(giphyResponse);
                }
            }
        }, getContext()).fetch();
    }

    @Override
    public void onQueryDone(String query) {
        fetchGiphy(query);
    }

    @Override
    public void onGiphyResponse(GiphyResponse giphyResponse) {
        if (giphyResponse.hasError()) {
            // On error the grid keeps its previous results and only a toast is shown.
            showToast(giphyResponse.getErrorMessage());
        } else {
            mAdapter.applyData(giphyResponse.getData());
        }
    }

    @Override
    public void onGiphyClick(GiphyItem giphy) {
        mCallback.onGiphySelected(giphy);
    }

    private void showToast(@NonNull String error) {
        // Fetch replies can arrive after detach; the toast is shown only while an activity is
        // attached.
        if (getActivity() != null && isAdded()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    private class EmptyCallback implements GiphySelector {
        @Override
        public void onGiphySelected(GiphyItem giphy) {

        }
    }

    public interface GiphySelector {
        void onGiphySelected(GiphyItem giphy);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every side gets the gap, so two neighbouring cells end up 2 × space apart.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
