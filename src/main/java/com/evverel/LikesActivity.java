/*
 * Lists the users who liked one answer, with follow and unfollow buttons and a count header.
 * onCreate wires a pull-to-refresh list to a LikesLoader, then loadLikes reads the question stored
 * in the application data and requests USERS_ANSWERS_LIKES_GET with the question id and the answer
 * author's uid. Responses forwarded by dataReceived and errorReceived go to the loader. The
 * adapter reports follow actions back through the FriendOperationsListener methods, and tapping a
 * row opens that user's profile.
 */
package com.evverel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.adapter.LikesAdapter;
import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.util.log.Logger;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.UserDetails;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesActivity extends NotificationBarBaseActivity implements AdapterView.OnItemClickListener, LikesAdapter.FriendOperationsListener {

	private ListView listView;
	private BasicListLoader<UserDetails> loader;
	private TextView likesCount;
	private LayoutInflater layoutInflater;
	private ArrayAdapter<UserDetails> adapter;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.likes;
	}

	@Override
	public void onAddFriend(String uid) {
		addFriend(uid);
	}

	@Override
	public void onRemoveFriend(String uid) {
		removeFriend(uid);
	}

	@Override
	public void onUpdateFollowButtonAppearence(View view) {
		// The button's tag holds the row's UserDetails; non-friends get the follow background and
		// friends the unfollow one.
		UserDetails user = (UserDetails) view.getTag();
		if (!user.isFriend()) {
			view.setBackgroundResource(R.drawable.button_follow_background);
		} else {
			view.setBackgroundResource(R.drawable.button_unfollow_background);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsCallsForPageRender = true;

		layoutInflater = getLayoutInflater();
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		View listHeader = layoutInflater.inflate(R.layout.list_item_likes_header, listView, false);
		likesCount = (TextView) listHeader.findViewById(R.id.count);
		listView.addHeaderView(listHeader);

		View loadingIndicator = layoutInflater.inflate(R.layout.list_item_loading_indicator, listView, false);
		listView.addFooterView(loadingIndicator);

		// The current user's uid goes to the adapter, and withListener routes follow clicks back
		// to this activity.
		adapter = new LikesAdapter(this, getCurrentUser().getUid()).withListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loader = new LikesLoader(this, adapter, APICall.USERS_ANSWERS_LIKES_GET, "users", new BasicListLoader.ItemBuilder<UserDetails>() {
			@Override
			public UserDetails createItem(JSONObject jsonObject) {
				UserDetails u;
				try {
					u = new UserDetails(jsonObject);
				} catch (JSONException e) {
					// A placeholder user with an empty uid is returned when parsing fails.
					u = new UserDetails("");
				}
				return u;
			}
		});

		loader.setStatsType(StatsType.USER_LIST);
		loader.setStatisticsEventType(StatisticEventType.PAGE_RENDER);
		loader.setPullToRefreshListView(pullToRefreshListView);
		loader.setLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));
		pullToRefreshListView.setOnRefreshListener(loader);
		pullToRefreshListView.setOnScrollListener(loader);

		// A missing question or answer in the application data throws here, and the screen then
		// falls back to home and closes.
		try {
			loadLikes();
		} catch (NullPointerException e) {
			homeClick(null);
			finish();
		}
	}

	private void loadLikes() {
		Question question = getEvverelApplication().data.questionToViewLikesOf;
		// The header shows the like count from the stored answer, for example "(7)", before the
		// list loads.
		likesCount.setText("(" + question.answer.getLikeCount() + ")");
		ArrayList<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("qid", question.qid.toString()));
		params.add(new Parameter("uid", question.answer.getAuthorUid()));
		loader.setBaseRequestParameters(params);
		loader.refresh();
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		super.dataReceived(apiRequest, data);
		loader.handleData(apiRequest, data);
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String err) {
		super.errorReceived(apiRequest, err);
		loader.handleError(apiRequest, err);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		try {
			// Row positions include the header, so with one header a tap at position 1 maps to
			// item 0; a tap on the header (-1) or the footer falls outside the adapter and is only
			// logged.
			openProfile(adapter.getItem(position - listView.getHeaderViewsCount()));
		} catch (IndexOutOfBoundsException e) {
			Logger.e(getClass().getName(), e.toString());
		}
	}

	/**
	 * Overrides how a page is added: entries are parsed directly here, and any entry that fails to
	 * parse is skipped.
	 */
	class LikesLoader extends BasicListLoader<UserDetails> {
		public LikesLoader(EvverelBaseActivity baseActivity, ArrayAdapter<UserDetails> adapter, APICall apiCall, String jsonArrayIdentifier, BasicListLoader.ItemBuilder<UserDetails> itemBuilder) {
			super(baseActivity, adapter, apiCall, jsonArrayIdentifier, itemBuilder);
		}

		@Override
		protected void addNewData(JSONArray jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					UserDetails u = new UserDetails(jsonArray.getJSONObject(i));
					arrayAdapter.add(u);
					arrayAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
				}
			}
			arrayAdapter.notifyDataSetChanged();
		}
	}
}
