/*
 * Lists blocked users in a swipe-to-refresh ListView and unblocks the ones marked in the adapter
 * when the save menu item is chosen. Creating the view binds the list and adapter and then calls
 * onRefresh, which fetches the blacklist with the fragment as callback; each swipe runs the same
 * refresh. Unblocking sends one request per marked item, each with its own callback that drops
 * that item from the adapter on success. Errors from both kinds of request are shown as toasts.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.SettingsActivity;
import com.evverel.adapter.BlacklistAdapter;
import com.evverel.models.BlacklistItemResponse;
import com.evverel.models.ResponseOk;
import com.evverel.models.friends.BlacklistResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchBlacklistRequest;
import com.evverel.network.request.RemoveBlacklistItemRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.AppUtils;

public class BlacklistPreview extends PreferenceFragment implements SwipeRefreshLayout.OnRefreshListener,
        NetworkActionCallback<BlacklistResponse> {
    private SettingsActivity mActivity;
    private BlacklistAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SettingsActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blacklist, container, false);
        // loadLayout must run first, because onRefresh uses the swipe layout and the fetch
        // response fills the adapter created there.
        loadLayout(view);
        onRefresh();
        return view;
    }

    private void loadLayout(View view) {
        setupSwipeRefreshLayout(view);
        ListView listView = (ListView) view.findViewById(R.id.listViewBlacklist);
        // The empty view is shown whenever the adapter holds no items, for example after the last
        // entry has been unblocked.
        listView.setEmptyView(view.findViewById(R.id.empty));
        mAdapter = new BlacklistAdapter(mActivity);
        listView.setAdapter(mAdapter);
    }

    private void setupSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        AppUtils.applyColorScheme(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_preference_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionPreferenceSave:
                // Saving stays on this screen; rows disappear as each unblock request succeeds.
                unblockSelectedUserOnServer();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void unblockSelectedUserOnServer() {
        // With nothing marked, no request is sent. The requests run independently, so some can
        // succeed while others fail and report their own error.
        for (BlacklistItemResponse item : mAdapter.getItemsForUnblock()) {
            sendUnblockRequest(item);
        }
    }

    private void sendUnblockRequest(final BlacklistItemResponse item) {
        Pair<String, String> deleteParams = item.getItemDeleteRequestParams();
        Requestable<ResponseOk> request = new RemoveBlacklistItemRequest(deleteParams);
        NetworkActionMaker.MAKE.networkRequest(request, getResponseCallback(item));
    }

    /**
     * The item is captured per request, so each success removes exactly the entry that request was
     * sent for.
     */
    private NetworkActionCallback<ResponseOk> getResponseCallback(final BlacklistItemResponse item) {
        return new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                if (result.getData().getError() == null) {
                    mAdapter.removeItem(item);
                } else {
                    showMessage(result.getData().getErrorMessageResource());
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        showLoading(true);
        NetworkActionMaker.MAKE.networkRequest(new FetchBlacklistRequest(), this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<BlacklistResponse> result) {
        showLoading(false);
        if (result.getData().getError() == null) {
            mAdapter.setItems(result.getData().getBlacklist());
        } else {
            showMessage(result.getData().getErrorMessageResource());
        }
    }

    private void showMessage(int resourceId) {
        Toast.makeText(mActivity, resourceId, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean show) {
        // Posting defers setRefreshing to the view's message queue, so the first call, made from
        // onCreateView before the view is attached, runs once it is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(show);
            }
        });
    }
}
