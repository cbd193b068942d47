/*
 * Loads a server-backed list in pages into an ArrayAdapter, driven by scrolling and
 * pull-to-refresh. Scroll and refresh callbacks call requestItems with an offset. requestItems
 * builds a ChunkRequest and enqueues it on the activity, which later passes the response to
 * handleData or handleError. The requestIsPending and listIsFull flags are shared between those
 * paths and keep page requests from overlapping or going past the end. An offset of zero replaces
 * the list instead of appending to it.
 */
package com.evverel.lib;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evverel.EvverelBaseActivity;
import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.backend.protocol.ChunkRequest;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicListLoader<ItemType> implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {

    public final static String COUNT_FIELD = "count";

    /**
     * Turns one JSON element of the response array into a list item; returning null makes
     * addNewData skip that element.
     */
    public interface ItemBuilder<ItemType> {

        public ItemType createItem(JSONObject answer);

    }

    protected final ItemBuilder<ItemType> itemBuilder;

    public final ArrayAdapter<ItemType> arrayAdapter;

    /**
     * Key of the array inside each response object that holds the page's items.
     */
    private final String jsonArrayIdentifier;

    private APICall apiCall;
    private StatsType statsType;
    private StatisticEventType statisticsEventType;

    protected List<Parameter> baseRequestParameters;

    private final EvverelBaseActivity baseActivity;

    protected boolean requestIsPending;
    /**
     * Set from the response's hasMore flag; while it is true, scroll-driven loading stops, but
     * refresh still runs.
     */
    public boolean listIsFull;

    protected View loadingIndicator;
    private PullToRefreshListView pullToRefreshListView;

    // More items are requested when fewer than this many remain below the visible ones.
    private static final int MIN_BUFFER_SIZE = 7;

    public BasicListLoader(
            EvverelBaseActivity activity,
            ArrayAdapter<ItemType> arrayAdapter,
            APICall apiCall,
            String jsonArrayIdentifier,
            ItemBuilder<ItemType> itemBuilder
    ) {
        this.requestIsPending = false;
        this.listIsFull = false;
        this.baseActivity = activity;
        this.apiCall = apiCall;
        this.jsonArrayIdentifier = jsonArrayIdentifier;
        this.itemBuilder = itemBuilder;

        this.arrayAdapter = arrayAdapter;
    }

    public void setStatsType(StatsType statsType) {
        this.statsType = statsType;
    }

    public void setStatisticsEventType(StatisticEventType statisticsEventType) {
        this.statisticsEventType = statisticsEventType;
    }

    public void setApiCall(APICall apiCall) {
        this.apiCall = apiCall;
    }

    public APICall getApiCall() {
        return this.apiCall;
    }

    public void setPullToRefreshListView(PullToRefreshListView listView) {
        this.pullToRefreshListView = listView;
    }

    public void setLoadingIndicator(View loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    public void setBaseRequestParameters(List<Parameter> baseRequestParameters) {
        this.baseRequestParameters = baseRequestParameters;
    }

    protected void setRequestIsPending() {
        requestIsPending = true;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void setRequestIsDone() {
        requestIsPending = false;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        baseActivity.notifyBasicListLoaderFinished();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is within MIN_BUFFER_SIZE of the end. With 20 rows,
        // first visible 10 and 4 visible, 14 >= 13, so more are requested. With an empty list, 0
        // >= -7 holds, so the first layout pass requests the first page.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - MIN_BUFFER_SIZE) {
            requestMoreItems();
        }
    }

    /**
     * Reloads from offset zero without checking requestIsPending or listIsFull; handleData clears
     * the adapter when that response arrives.
     */
    public void refresh() {
        setRequestIsPending();
        requestItems(0);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    public void requestMoreItems() {
        if (!requestIsPending && !listIsFull) {
            setRequestIsPending();
            // The number of items already loaded is the offset of the next page, so each page
            // continues where the adapter ends.
            final int currentOffset = arrayAdapter.getCount();
            requestItems(currentOffset);
        }
    }

    /**
     * Each base parameter is sent as a string via String.valueOf; a stats event is attached only
     * when a StatsType has been set.
     */
    public void requestItems(int offset) {
        APIRequest request = new ChunkRequest(apiCall, offset);

        if (baseRequestParameters != null) {
            for (Parameter param : baseRequestParameters) {
                request.set(param.name, String.valueOf(param.value));
            }
        }

        if (statsType != null) {
            request.setEvent(baseActivity.startPendingEvent(statisticsEventType, statsType.value));
        }

        this.baseActivity.enqueue(request);
    }

    public void handleData(APIRequest apiRequest, JSONObject data) throws JSONException {
        // Responses for any other API call are ignored, including responses for a call that has
        // since been replaced through setApiCall.
        if (apiRequest.apiCall != apiCall) {
            return;
        }

        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }

        // Offset zero means a refresh or the first page, so the old items are dropped and this
        // page replaces them.
        if (((ChunkRequest) apiRequest).getOffset() == 0) {
            arrayAdapter.clear();
        }

        JSONArray jsonArray;
        jsonArray = data.getJSONArray(jsonArrayIdentifier);
        addNewData(jsonArray);
        setRequestIsDone();
        // A missing hasMore key throws JSONException after the items have already been added.
        listIsFull = !data.getBoolean("hasMore");
    }

    public void handleError(APIRequest apiRequest, String errorMessage) {
        if (apiRequest.apiCall != apiCall) {
            return;
        }

        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        setRequestIsDone();
    }

    /**
     * A JSONException on one element is printed and skipped, so the remaining elements are still
     * added; the adapter is notified after each added item.
     */
    protected void addNewData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                final ItemType newItem = itemBuilder.createItem(jsonArray.getJSONObject(i));
                if (newItem != null) {
                    arrayAdapter.add(newItem);
                    arrayAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
