/*
 * Shared base for notification list screens. It builds a pull-to-refresh list with a header from
 * the subclass, a loading footer and the subclass's adapter, then hands the list and footer to the
 * subclass's loader. API responses reaching the activity are forwarded to that loader, which also
 * serves as the list's refresh and scroll listener.
 */
package com.evverel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evverel.backend.APIRequest;
import com.evverel.lib.BasicListLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class AllNotificationsBaseActivity<ItemType> extends
		NotificationBarBaseActivity {
	protected ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	protected ArrayAdapter<ItemType> adapter;
	protected BasicListLoader<ItemType> loader;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.all_notifications;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListVIew();
	}

	private void initListVIew() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(getLayoutInflater().inflate(getHeaderLayoutId(),
				null));
		View loadingIndicator = getLayoutInflater().inflate(
				R.layout.list_item_loading_indicator, null, false);
		listView.addFooterView(loadingIndicator);
		listView.setOnItemClickListener(getOnItemClickListener());
		// The adapter is built before the loader because the subclasses' getLoader passes the
		// adapter field into the loader; reversing these lines would give it null.
		adapter = getAdapter();
		listView.setAdapter(adapter);
		loader = getLoader();
		loader.setPullToRefreshListView(pullToRefreshListView);
		loader.setLoadingIndicator(loadingIndicator
				.findViewById(R.id.loading_indicator));
		pullToRefreshListView.setOnRefreshListener(loader);
		pullToRefreshListView.setOnScrollListener(loader);
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		listView.scrollTo(0, 0);
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data)
			throws JSONException {
		super.dataReceived(apiRequest, data);
		// The base handling runs first, then the loader gets the same request and data.
		loader.handleData(apiRequest, data);
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String error) {
		super.errorReceived(apiRequest, error);
		loader.handleError(apiRequest, error);
	}

	abstract protected BasicListLoader<ItemType> getLoader();

	abstract protected AdapterView.OnItemClickListener getOnItemClickListener();

	abstract protected int getHeaderLayoutId();

	abstract protected List<ItemType> getItems();

	abstract protected ArrayAdapter<ItemType> getAdapter();
}
