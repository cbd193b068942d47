/*
 * Shows the blocked users in a pull-to-refresh list with a count header and a loading footer. A
 * BlacklistLoader fills the adapter, fetching the full or the plain list depending on
 * configuration. Server replies arrive in dataReceived and are handed to the loader, which also
 * acts as the refresh and scroll listener. Each resume clears the list and reloads it, and each
 * pause sends one delete request per item the adapter reports as unblocked.
 */
package com.evverel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.BlacklistDeleteRequest;
import com.evverel.backend.stats.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.adapter.BlacklistAdapter;
import com.evverel.lib.model.BlacklistItem;
import com.evverel.loader.BlacklistLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the list of blocked users.
 */
public class BlacklistActivity extends NotificationBarBaseActivity implements BlacklistLoader.BlacklistExecutor {
  /**
   * Wraps the server's count in parentheses; for example, 12 becomes "(12)".
   */
  private static final String ITEMS_COUNT_TEMPLATE = "(%s)";
  private static final String COUNT = "count";
  private static final String BLACKLIST = "blacklist";

  private BasicListLoader<BlacklistItem> loader;
  private BlacklistAdapter adapter;
  private TextView count;

  @Override
  protected int getLayoutResourceId() {
    return R.layout.blacklist;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    needsCallsForPageRender = true;
    mopubEnabled = false;
    initializeListView();
  }

  private void initializeListView() {
    PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
    ListView listView = pullToRefreshListView.getRefreshableView();
    listView.setDividerHeight(0);

    View loadingIndicator = inflateView(R.layout.list_item_loading_indicator);
    // The footer and header are added before setAdapter, because older Android versions reject
    // adding header or footer views after an adapter is set.
    listView.addFooterView(loadingIndicator);

    initializeListHeader(listView);

    adapter = new BlacklistAdapter(this, new ArrayList<BlacklistItem>());
    listView.setAdapter(adapter);

    // The loader needs the adapter, so it is built after the adapter. It is also built before the
    // listeners below, which would otherwise receive null.
    initializeListLoader(loadingIndicator);

    pullToRefreshListView.setOnRefreshListener(loader);
    pullToRefreshListView.setOnScrollListener(loader);
    loader.setPullToRefreshListView(pullToRefreshListView);
  }

  private void initializeListLoader(View loadingIndicator) {
    APICall callName = EvverelConfiguration.isFullBlacklistEnabled() ? APICall.BLACKLIST_GET_FULL : APICall.BLACKLIST_GET;
    loader = new BlacklistLoader(this, adapter, callName, BLACKLIST, getConvertFunction()).withBlacklistExecutor(this);
    loader.setStatsType(StatsType.BLACKLIST);
    loader.setStatisticsEventType(StatisticsManager.StatisticsEventType.PAGE_RENDER);
    loader.setLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));
  }

  private void initializeListHeader(ListView listView) {
    View header = inflateView(R.layout.blacklist_header);
    count = (TextView) header.findViewById(R.id.count);
    listView.addHeaderView(header);
  }

  private View inflateView(int resourceId) {
    // A null parent means the inflated root's layout attributes are not applied.
    return getLayoutInflater().inflate(resourceId, null);
  }

  private BasicListLoader.ItemBuilder<BlacklistItem> getConvertFunction() {
    return new BasicListLoader.ItemBuilder<BlacklistItem>() {
      public BlacklistItem createItem(JSONObject json) {
        return new BlacklistItem(json);
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshList();
  }

  private void refreshList() {
    // Clearing first drops the rows from the last load, so the list shows only what this refresh
    // returns.
    adapter.clear();
    adapter.notifyDataSetChanged();
    loader.refresh();
  }

  @Override
  public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
    super.dataReceived(apiRequest, data);

    switch (apiRequest.apiCall) {
      case BLACKLIST_GET:
      case BLACKLIST_GET_FULL:
        loader.handleData(apiRequest, data);
        // Runs after the loader has consumed the page; other API calls fall through the switch
        // untouched.
        updateItemsCount(data);
        break;
    }
  }

  private void updateItemsCount(JSONObject data) throws JSONException {
    // A reply without a count, or a missing header view, leaves the text as it was. getInt throws
    // JSONException if the value is not numeric, and that exception propagates out of
    // dataReceived.
    if (data.has(COUNT) && count != null)
      count.setText(String.format(ITEMS_COUNT_TEMPLATE, data.getInt(COUNT)));
  }

  @Override
  public void errorReceived(APIRequest apiRequest, String errorText) {
    super.errorReceived(apiRequest, errorText);
    // Every error reaches the loader, whichever call failed.
    loader.handleError(apiRequest, errorText);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unblocks made on screen are sent when the user leaves, after the base pause handling has
    // run.
    unblockUsers();
  }

  @Override
  public void unblockUsers() {
    // Also reachable through the BlacklistExecutor role the loader was given; each call queues one
    // delete request per unblocked item.
    List<BlacklistItem> unblocked = adapter.getUnblockedItems();
    for (BlacklistItem current : unblocked) {
      enqueue(new BlacklistDeleteRequest(current.getItemDeleteRequestParams()));
    }
  }
}
