/*
 * Settings screen that lists blocked entries and, when the save menu action is chosen, asks the
 * server to unblock every entry the user toggled off. onCreatePreferences stores the activity and
 * availability checker, which onCreateView then relies on: it builds the adapter with that checker
 * and starts the first load at once through onRefresh. Loading state, the empty view and load
 * errors come back through BlacklistDataListener. Each unblock is a separate request, and each
 * successful reply removes its row, leaving the screen once the list is empty.
 */
package com.evverel.features.settings.preferences.blacklist;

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
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.settings.preferences.SaveMenuPreferenceFragment;
import com.evverel.model.domain.settings.preferences.BlacklistItem;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.blacklist.FetchBlacklistRequest;
import com.evverel.network.request.blacklist.RemoveBlacklistItemRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

public class BlockedListPreference extends SaveMenuPreferenceFragment implements SwipeRefreshLayout.OnRefreshListener {

	private UiAvailabilityChecker uiAvailabilityChecker;
	private SwipeRefreshLayout swipeRefreshLayout;
	private BlacklistAdapter adapter;
	private SettingsActivity activity;
	private View emptyView;

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		// The cast requires the host to be a SettingsActivity; any other host throws
		// ClassCastException here.
		activity = (SettingsActivity) getActivity();
		uiAvailabilityChecker = new UiAvailabilityChecker(this);
		// Enables the options menu, which is how the save action reaches onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View blacklistLayout = inflater.inflate(R.layout.fragment_blacklist, container, false);
		loadLayout(blacklistLayout);
		// Must follow loadLayout, since onRefresh uses swipeRefreshLayout and adapter, which are
		// null until the layout is set up.
		onRefresh();
		return blacklistLayout;
	}

	private void loadLayout(final View view) {
		setupSwipeRefreshLayout(view);
		setupEmptyView(view);
		setupRecycler(view);
	}

	private void setupRecycler(View view) {
		RecyclerView recyclerView = view.findViewById(R.id.listViewBlacklist);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		// A new adapter is created each time the view is created, fetching through RequestCreator.
		adapter = new BlacklistAdapter(new RequestCreator(), uiAvailabilityChecker);
		adapter.setDataListener(new BlacklistDataListener());
		recyclerView.setAdapter(adapter);
	}

	private void setupSwipeRefreshLayout(View view) {
		swipeRefreshLayout = view.findViewById(R.id.swipe_container);
		ThemeUtils.applyColorScheme(swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	private void setupEmptyView(View view) {
		emptyView = view.findViewById(R.id.empty);
	}

	private void changeEmptyViewVisibility(boolean isVisible) {
		emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Save is consumed here by returning true; other items fall through to the superclass.
		if (item.getItemId() == R.id.actionPreferenceSave) {
			unblockSelectedUserOnServer();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void unblockSelectedUserOnServer() {
		List<BlacklistItem> itemsToUnblock = adapter.itemsToUnblock();
		// Nothing toggled off means there is nothing to send, so the screen is left at once.
		if (itemsToUnblock.isEmpty()) {
			activity.onBackPressed();
		} else {
			// One request per item with no batching; every reply is handled independently by its
			// own callback.
			for (BlacklistItem itemToUnblock : itemsToUnblock) {
				sendUnblockRequest(itemToUnblock);
			}
		}
	}

	private void sendUnblockRequest(final BlacklistItem item) {
		Pair<String, String> params = item.getItemDeleteRequestParams();
		new RemoveBlacklistItemRequest(params, getResponseCallback(item)).execute();
	}


	private NetworkActionCallback<ResponseOk> getResponseCallback(final BlacklistItem item) {
		return response -> {
			// Replies arriving when the checker reports the UI unavailable are dropped, so views
			// and the adapter are not touched.
			if (uiAvailabilityChecker.isUiAvailable()) {
				handleResponse(response, item);
			}
		};
	}

	private void handleResponse(ResponseWrapper<ResponseOk> response, BlacklistItem item) {
		APIError error = response.error;
		if (error == null) {
			// Example: three rows with two toggled off; two successes leave one row, so the screen
			// stays open.
			adapter.removeItem(item);
			if (adapter.isEmpty()) {
				activity.onBackPressed();
			}
		} else {
			// On failure the item stays in the list with its toggle still off, so saving again
			// retries it.
			showMessage(error.getErrorMessageResource());
		}
	}

	@Override
	public void onRefresh() {
		showLoading(true);
		adapter.reloadData();
	}

	private void showMessage(int messageStringResourceId) {
		Toast.makeText(activity, messageStringResourceId, Toast.LENGTH_SHORT).show();
	}

	private void showLoading(final boolean state) {
		// Posting defers the change to the view's message queue, which lets onCreateView start the
		// spinner before the view is laid out.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(state);
			}
		});
	}

	/**
	 * Static, since it needs no fragment state; each call returns a new FetchBlacklistRequest.
	 */
	private static class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<BlacklistItem> {

		@Override
		public PaginatedRequest<BlacklistItem> createRequest() {
			return new FetchBlacklistRequest();
		}
	}

	/**
	 * Inner (non-static) because its callbacks use the fragment's views and adapter.
	 */
	private class BlacklistDataListener implements PaginatedAdapter.PaginatedAdapterListener {

		@Override
		public void onDataUpdateStarted() {
			showLoading(true);
		}

		@Override
		public void onDataUpdateFinished(APIError error) {
			showLoading(false);
			// The empty view follows the adapter's contents after every update, including failed
			// ones, and a failure also shows a toast.
			changeEmptyViewVisibility(adapter.isEmpty());
			if (error != null) {
				showMessage(error.getErrorMessageResource());
			}
		}

		@Override
		public boolean shouldNotifyAdapter() {
			return true;
		}
	}
}
