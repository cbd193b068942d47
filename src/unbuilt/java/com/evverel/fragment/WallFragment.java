/*
 * Loads the timeline wall into a WallAdapter with FetchTimelineRequest. It supports
 * pull-to-refresh, fetches the next page when the list nears its end, and has NativeAdInjector
 * place native ads unless the user is ad-free. The shared flag mIsLoadingMore decides whether a
 * response replaces the list or is appended to it. A receiver that lives from onCreate to
 * onDestroy updates like counts on items already shown. mAdapter comes from onCreate and
 * mAdInjector from onCreateView, so loads depend on both having run; onResume, which starts the
 * first load, comes after them.
 */
package com.evverel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.wall.WallAdapter;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.wall.WallHolder;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.models.wall.WallItemData;
import com.evverel.models.wall.WallResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.request.FetchTimelineRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.receiver.AnswerChangedBroadcastReceiver;
import com.evverel.utils.ads.NativeAdInjector;
import com.evverel.utils.ads.NativeAdUtils;

public class WallFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, PaginatedAdapter.OnCloseToEndCallBack, NetworkActionCallback<WallHolder> {

    private RecyclerView mRecyclerView;
    private WallAdapter mAdapter;
    /**
     * True while a page request is pending. After a page arrives it stays true once the server
     * reports no more items, which blocks further paging until onRefresh clears it.
     */
    private boolean mIsLoadingMore = false;
    private AnswerChangedBroadcastReceiver mAnswerChangedReceiver;
    private NativeAdInjector mAdInjector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new WallAdapter(mActivity, new ItemDeletedCallback());
        mAdapter.setOnCloseToEndCallBack(this);
        mAnswerChangedReceiver = new AnswerChangedReceiver();
        // The receiver is registered for the fragment's whole life, not only while its view
        // exists, so like changes still reach the adapter when the wall is off screen.
        mAnswerChangedReceiver.register(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        setupLayout(view);
        setupAds();
        logGtmEvent();
        logPageRender(getFragmentName());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter, such as on the first resume or after a failed first load, triggers a
        // full load.
        if (mAdapter != null && mAdapter.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnswerChangedReceiver != null) {
            mAnswerChangedReceiver.unregister(getContext());
        }
    }

    private void logGtmEvent() {
        GtmPushHelper gtmPushHelper = new GtmPushHelper(getActivity());
        gtmPushHelper.pushEvent(new ScreenLoadEvent(getFragmentName()));
    }

    private void setupLayout(View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.timelineRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    void setupAds() {
        // Ad-free users get the empty injector, so the later calls to requestAdIfRequired and
        // drawAdsWhereAppropriate need no ad-free check.
        mAdInjector = isUserAdFree() ? NativeAdInjector.getEmptyAdInjector() : new NativeAdInjector(mAdapter, mActivity);
        mAdInjector.requestAdIfRequired();
    }

    private boolean isUserAdFree() {
        return NativeAdUtils.isUserAdFree();
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onItemRemoved(String id) {
        mAdapter.removeItemById(id);
    }

    @Override
    public void onCloseToEnd() {
        // Ignores near-end signals while a page is pending. It also skips an empty list, which has
        // no last timestamp; that case is loaded through onRefresh.
        if (!mIsLoadingMore && !mAdapter.isEmpty()) {
            mIsLoadingMore = true;
            // The next page is requested from the last shown item's timestamp, with no upper
            // bound.
            loadWallItems(mAdapter.getLastItemTimeStamp(), null);
        }
    }

    private void loadWallItems(Long from, Long to) {
        setRefreshing(true);
        loadWall(new FetchTimelineRequest(from, to), this);
        // Each wall request, whether a refresh or a page, also asks the injector for an ad if it
        // needs one.
        mAdInjector.requestAdIfRequired();
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<WallHolder> result) {
        // The response can arrive after the fragment is detached; it is dropped then, so mActivity
        // and the adapter are not touched.
        if (isAdded()) {
            setRefreshing(false);

            if (result.getData().getError() != null) {
                Toast.makeText(mActivity, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                // Clearing the flag after an error lets the next near-end signal retry the page.
                mIsLoadingMore = false;
            } else {
                applyResult(result);
            }
        }
    }

    private void applyResult(ResponseWrapper<WallHolder> result) {
        WallResponse response = result.getData().getWall();
        if (mIsLoadingMore) {
            mAdapter.appendItems(response);
            // Example: a page with hasMore true sets the flag to false, so the next near-end
            // signal loads again. A page with hasMore false leaves it true and stops paging.
            mIsLoadingMore = !response.hasMore();
        } else {
            // A refresh replaces the whole list instead of appending.
            mAdapter.setItems(response);
        }
        mAdInjector.drawAdsWhereAppropriate();
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the response replace the list. It also re-enables paging after
        // the end was reached.
        mIsLoadingMore = false;
        loadWallItems(null, null);
    }

    private class AnswerChangedReceiver extends AnswerChangedBroadcastReceiver {
        @Override
        public void onAnswerChanged(@NonNull String questionId, int likeCount, boolean isLiked) {
            // Broadcasts for questions not in the adapter are ignored.
            final WallItem wallItem = mAdapter.getItemById(questionId);
            if (wallItem != null) {
                final WallItemData wallItemData = wallItem.getData();
                final WallItemAnswer wallItemAnswer = wallItemData.getAnswer();
                wallItemAnswer.setLikeCount(likeCount);
                wallItemAnswer.setLiked(isLiked);
                mAdapter.updateItem(wallItem);
            }
        }
    }

    private class ItemDeletedCallback implements ItemRemovingHolder.ItemDeleteRequester {

        @Override
        public void onItemDeleteRequested(String id) {
            // Delete requests from item holders go through onItemRemoved, the same path used for
            // outside removals.
            onItemRemoved(id);
        }
    }
}
