/*
 * Shows a user's gifts as a grid of badge images fetched page by page from the network. When the
 * view is created, a posted runnable works out the column count from the measured width, installs
 * the grid layout and attaches the adapter, while a forced refresh starts the first load. The
 * adapter asks RequestCreator for a FetchGiftsRequest built from the current user id, and
 * GiftsDataListener turns load start and finish into the refresh spinner, an error toast, or the
 * empty view. The adapter only binds rows after the runnable attaches it.
 */
package com.evverel.features.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.clickactions.GiftPreviewAction;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.profile.Gift;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchGiftsRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.util.DimenUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class GiftsFragment extends BaseProfileFragment {

    /**
     * Base size of one gift cell; it goes through DimenUtils.pixelToDp before it is used as the
     * column width.
     */
    private static final int FIXED_IMAGE_SIZE = 100;

    /**
     * Built at field init; RequestCreator reads getUserId() only when a request is made, so the id
     * need not be known yet.
     */
    private GiftsAdapter adapter = new GiftsAdapter(new RequestCreator(), new UiAvailabilityChecker(this));
    private RecyclerView recyclerView;
    private Lazy<UserManager> userManager = KoinJavaComponent.inject(UserManager.class);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.profileRecycler);
        // Posting defers the grid setup until after layout, when the RecyclerView usually has a
        // real width.
        recyclerView.post(new RecyclerViewLaidOutListener());
        // A listener is also set in the runnable; both instances forward to the same fragment
        // methods, so either order works.
        adapter.setDataListener(new GiftsDataListener());
        onRefresh(userManager.getValue().getUser(), true);
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.NONE;
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    protected void onRefresh(User user, boolean forceRefresh) {
        super.onRefresh(user, forceRefresh);
        // Reloads when a user id is known and nothing is loaded yet, or whenever forced, even with
        // an empty id.
        if ((!TextUtils.isEmpty(getUserId()) && adapter.isEmpty()) || forceRefresh) {
            adapter.reloadData(forceRefresh);
        }
    }

    @Override
    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * On error only a toast is shown and the empty view keeps its current state; on success the
     * view follows whether any gift is loaded.
     */
    private void handleResponse(@Nullable APIError apiError) {
        showRefreshing(false);
        if (apiError != null) {
            showToast(apiError.getErrorMessageResource());
        } else {
            if (adapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    private static class GiftsAdapter extends PaginatedAdapter<Gift, GiftsAdapter.GiftViewHolder> {

        GiftsAdapter(@NonNull PaginatedDataArray.PaginatedRequestCreator<Gift> requestCreator,
                     @NonNull UiAvailabilityChecker uiAvailabilityChecker) {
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

            GiftViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageViewGiftItem);
            }

            @Override
            public void applyData(@NonNull Gift item) {
                imageView.setImageUrl(item.getBadgeUrl());
                applyForClickAction(imageView, new GiftPreviewAction(item), getContext());
            }
        }
    }

    private final class RecyclerViewLaidOutListener implements Runnable {

        @Override
        public void run() {
            if (isAdded()) {
                // A non-zero width is needed here, since it is the divisor of the column count
                // below.
                int itemWidth = DimenUtils.pixelToDp(FIXED_IMAGE_SIZE);
                int usableWidth;
                if (recyclerView.getWidth() > 0) {
                    usableWidth = recyclerView.getWidth();
                } else {
                    usableWidth = getResources().getDisplayMetrics().widthPixels;
                }
                // Example: with a width of 1080 and an item width of 300, columnCount is 3 and the
                // left gap is (1080 - 900) / 4 = 45; the division is integer, so the floor only
                // truncates.
                int columnCount = (int) Math.floor((float) usableWidth / itemWidth);
                int startPadding = (int) Math.floor((usableWidth - (columnCount * itemWidth)) / (columnCount + 1));
                // column count corrections
                if (startPadding < DimenUtils.pixelToDp(10) && columnCount > 1) {
                    columnCount--;
                    startPadding = (int) Math.floor((usableWidth - (columnCount * itemWidth)) / (columnCount + 1));
                }
                // A zero count happens when the width is smaller than one item; the grid then
                // falls back to 3 columns.
                if (columnCount <= 0) {
                    columnCount = 3;
                }
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
                recyclerView.setPaddingRelative(startPadding, 0, 0, 0);
                adapter.setDataListener(new GiftsDataListener());
                // Attaching here, not in onViewCreated, means rows bind only once the grid size is
                // known; the isAdded check skips all of this after detach.
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private class GiftsDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            showRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(@Nullable APIError error) {
            handleResponse(error);
        }

        @Override
        public boolean shouldNotifyAdapter() {
            return true;
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Gift> {

        @Override
        @NonNull
        public PaginatedRequest<Gift> createRequest() {
            // Called by the paginated array for each request, so each page uses the current user
            // id.
            return new FetchGiftsRequest(getUserId());
        }
    }
}
