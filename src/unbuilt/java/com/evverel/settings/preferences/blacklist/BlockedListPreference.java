/*
 * A settings fragment that lists blocked users in a paginated list with swipe-to-refresh and
 * unblocks the entries switched off when the save action is chosen. onCreatePreferences stores the
 * activity and a UI availability checker. onCreateView then inflates the layout, builds the views
 * and adapter, and starts the first load. The save action sends one RemoveBlacklistItemRequest per
 * switched-off item. Each success removes that item from the adapter, and the screen closes once
 * the adapter is empty. Responses that arrive when the UI is no longer available are dropped.
 */
package com.evverel.settings.preferences.blacklist;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.model.domain.settings.preferences.BlacklistItem;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.blacklist.FetchBlacklistRequest;
import com.evverel.network.request.blacklist.RemoveBlacklistItemRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.settings.SettingsActivity;
import com.evverel.settings.preferences.SaveMenuPreferenceFragment;
import com.evverel.util.AppUtils;

import java.util.List;

public class BlockedListPreference extends SaveMenuPreferenceFragment implements
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    private BlacklistAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UiAvailabilityChecker uiAvailabilityChecker;
    private SettingsActivity activity;
    private View emptyView;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The host activity must be a SettingsActivity; it is used for back navigation and for
        // toasts.
        activity = (SettingsActivity) getLifecycleActivity();
        uiAvailabilityChecker = new UiAvailabilityChecker(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_blacklist, container, false);
        // The views and adapter must exist before onRefresh, which uses both swipeRefreshLayout
        // and adapter.
        loadLayout(rootView);
        onRefresh();
        return rootView;
    }

    private void loadLayout(final View rootView) {
        setupSwipeRefreshLayout(rootView);
        setupEmptyView(rootView);
        setupRecycler(rootView);
    }

    private void setupRecycler(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.listViewBlacklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getLifecycleActivity(), LinearLayoutManager.VERTICAL));

        // The adapter reuses the uiAvailabilityChecker created in onCreatePreferences.
        adapter = new BlacklistAdapter(new RequestCreator(), uiAvailabilityChecker);
        adapter.setDataListener(new BlacklistDataListener());
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefreshLayout(final View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        AppUtils.applyColorScheme(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupEmptyView(final View rootView) {
        emptyView = rootView.findViewById(R.id.empty);
    }

    private void changeEmptyViewVisibility(boolean isVisible) {
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionPreferenceSave) {
            unblockSelectedUserOnServer();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If nothing was switched off, saving just leaves the screen. Otherwise all requests are sent
     * at once, and the screen closes only when successful removals leave the adapter empty. For
     * example, with five items and two switched off, two requests go out and three items remain,
     * so the screen stays open.
     */
    private void unblockSelectedUserOnServer() {
        List<BlacklistItem> itemsToUnblock = adapter.itemsToUnblock();
        if (itemsToUnblock.isEmpty()) {
            activity.onBackPressed();
        } else {
            for (BlacklistItem item : itemsToUnblock) {
                sendUnblockRequest(item);
            }
        }
    }

    private void sendUnblockRequest(final BlacklistItem item) {
        Pair<String, String> deleteParams = item.getItemDeleteRequestParams();
        RemoveBlacklistItemRequest request = new RemoveBlacklistItemRequest(deleteParams, getResponseCallback(item));
        request.execute();
    }

    private NetworkActionCallback<ResponseOk> getResponseCallback(final BlacklistItem item) {
        // The response is dropped when uiAvailabilityChecker reports the UI is unavailable, so
        // neither the adapter nor the toast is touched after that.
        return responseWrapper -> {
            if (uiAvailabilityChecker.isUiAvailable()) {
                handleResponse(responseWrapper, item);
            }
        };
    }

    private void handleResponse(final ResponseWrapper<ResponseOk> responseWrapper, final BlacklistItem item) {
        APIError error = responseWrapper.error;
        if (error == null) {
            adapter.removeItem(item);
            if (adapter.isEmpty()) {
                activity.onBackPressed();
            }
        } else {
            // On error the item stays in the list with its toggle off, so the next save sends it
            // again.
            showMessage(error.getErrorMessageResource());
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown before the reload starts, and BlacklistDataListener hides it when
        // the update finishes.
        showLoading(true);
        adapter.reloadData();
    }

    private void showMessage(int messageResourceId) {
        Toast.makeText(activity, messageResourceId, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean isDataRefreshing) {
        // setRefreshing is posted to the layout's message queue, so it runs after the current call
        // returns rather than right away.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isDataRefreshing);
            }
        });
    }

    /**
     * Drives the spinner and the empty view from the adapter's data updates; the empty view is
     * shown only when the finished update left no items.
     */
    private class BlacklistDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            showLoading(true);
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            showLoading(false);
            changeEmptyViewVisibility(adapter.isEmpty());
            if (error != null) {
                showMessage(error.getErrorMessageResource());
            }
        }

    }

    /**
     * Each page load gets a new FetchBlacklistRequest; the class is static, so it holds no
     * reference to the fragment.
     */
    private static class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<BlacklistItem> {

        @Override
        public PaginatedRequest<BlacklistItem> createRequest() {
            return new FetchBlacklistRequest();
        }
    }
}
