/*
 * Shows a user's gifts as a grid of badge images loaded page by page from the API. The adapter and
 * its request creator are built in the constructor, and onViewCreated starts a forced load. It
 * also posts a runnable that sizes the grid once the view has a width, then attaches a data
 * listener and the adapter. The listener turns each load's start and finish into the refresh
 * indicator, an error toast, or the empty view.
 */
package com.evverel.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.clickactions.GiftPreviewAction;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchGiftsRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class GiftsFragment extends BaseProfileFragment {

    /**
     * Created once in the constructor, so it already exists when onViewCreated and onRefresh run.
     */
    private GiftsAdapter adapter;
    private Lazy<UserManager> userManager;
    private RecyclerView recyclerView;

    public GiftsFragment() {
        userManager = KoinJavaComponent.inject(UserManager.class);
        // RequestCreator is an inner class, so each request reads this fragment's user id at the
        // moment the request is built.
        adapter = new GiftsAdapter(new RequestCreator(), new UiAvailabilityChecker(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.profileRecycler);
        // Posted so the grid is sized after the view has had a chance to be laid out and report a
        // width.
        recyclerView.post(new RecyclerViewLaidOutListener());

        User currentUser = userManager.getValue().getUser();
        // Always forces a reload when the view is created, whether or not the adapter already
        // holds items.
        onRefresh(currentUser, true);
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.NONE;
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        return adapter != null ? adapter.getHasDataFromApi() : false;
    }

    @Override
    protected void onRefresh(User currentUser, boolean shouldReloadData) {
        super.onRefresh(currentUser, shouldReloadData);
        // Reloads when forced, or when a user id is known and nothing has been loaded yet; an
        // empty user id with no force does nothing.
        if ((!TextUtils.isEmpty(getUserId()) && adapter.isEmpty()) || shouldReloadData) {
            adapter.reloadData(shouldReloadData);
        }
    }

    @Override
    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    private final class RecyclerViewLaidOutListener implements Runnable {

        @Override
        public void run() {
            // The fragment may have been detached before this runnable ran, and getResources and
            // getContext need it attached.
            if (isAdded()) {
                final int itemMinWidth = DimenUtils.pixelToDp(100);
                final int recyclerWidth;
                // A width of zero means the view has not been measured yet, so the full display
                // width is used instead.
                if (recyclerView.getWidth() > 0) {
                    recyclerWidth = recyclerView.getWidth();
                } else {
                    recyclerWidth = getResources().getDisplayMetrics().widthPixels;
                }
                // Example with an item width of 300 and a recycler width of 1080: spanCount is
                // floor(3.6) = 3, and the padding is (1080 - 900) / 4 = 45, the leftover width
                // split into one gap more than the column count.
                int spanCount = (int) Math.floor(recyclerWidth / (float) itemMinWidth);

                // calculate initial separator padding
                int separatorPadding = (int) Math.floor((recyclerWidth - spanCount * itemMinWidth)
                        / (spanCount + 1));

                // check if separations are at least 10dp
                if (separatorPadding < DimenUtils.pixelToDp(10) && spanCount > 1) {
                    // if not, reduce the number of columns and check again
                    spanCount--;
                    // Runs at most once: if the minimum gap were 50, the 45 above fails, spanCount
                    // drops to 2 and the padding becomes (1080 - 600) / 3 = 160.
                    separatorPadding = (int) Math.floor((recyclerWidth - spanCount * itemMinWidth)
                            / (spanCount + 1));
                }

                // Only reached when the width is narrower than one item, which makes the floor
                // division 0; the grid then falls back to three columns.
                if (spanCount <= 0) {
                    spanCount = 3;
                }

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                // The computed gap is applied only as start padding; the top, end and bottom
                // padding are set to zero.
                recyclerView.setPaddingRelative(separatorPadding, 0, 0, 0);
                // Set before the adapter is attached, so loads started from here on drive the
                // refresh indicator and empty view.
                adapter.setDataListener(new GiftsDataListener());
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Hides the refresh indicator on every finished load; on an error the empty view is left as it
     * was.
     */
    private void handleResponse(APIError result) {
        showRefreshing(false);
        if (result != null) {
            showToast(result.getErrorMessageResource());
        } else if (adapter.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private static class GiftsAdapter extends PaginatedAdapter<Gift, GiftsAdapter.GiftViewHolder> {

        GiftsAdapter(final PaginatedDataArray.PaginatedRequestCreator<Gift> requestCreator,
                     final UiAvailabilityChecker uiAvailabilityChecker) {
            super(requestCreator, uiAvailabilityChecker);
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_layout, parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.applyData(getItem(position));
        }

        class GiftViewHolder extends BaseViewHolder<Gift> {

            private NetworkImageView imageView;

            GiftViewHolder(final View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageViewGiftItem);
            }

            @Override
            public void applyData(final Gift item) {
                // The click action is set again on each bind, so a recycled holder opens the
                // preview for the gift it currently shows.
                imageView.setImageUrl(item.getBadgeUrl());
                applyForClickAction(imageView, new GiftPreviewAction(item), getContext());
            }
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Gift> {

        @Override
        public PaginatedRequest<Gift> createRequest() {
            // Each call builds a new request for the user id returned at that moment.
            return new FetchGiftsRequest(getUserId());
        }
    }

    private class GiftsDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            showRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(final APIError result) {
            handleResponse(result);
        }
    }
}
