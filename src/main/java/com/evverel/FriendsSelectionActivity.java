/*
 * Lets the user pick up to MAX_SELECTED_USERS friends from a paged, searchable friends list. The
 * selection is a lower-cased uid set, seeded in onCreate from the application-wide
 * usersToAskQuestion list and written back to that list by okClick before the activity finishes.
 * Each change to the search box header rebuilds the single "search" request parameter and asks the
 * BasicListLoader to refresh. The loader fills the adapter from API responses that dataReceived
 * and errorReceived forward to it, and the adapter calls back into the select, cancel and counter
 * methods.
 */
package com.evverel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.adapter.FriendsSelectionAdapter;
import com.evverel.lib.model.UserDetails;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsSelectionActivity extends LoggedInBaseActivity implements TextWatcher {

	/**
	 * Entries are uids lower-cased with Locale.US, so "Bob" and "bob" count as one selection, and
	 * every lookup and removal lower-cases its argument the same way.
	 */
	private Set<String> selectedUsers;
	/**
	 * The cap is enforced only through selectedUsersListIsFull; selectUser adds without checking
	 * it.
	 */
	public static final int MAX_SELECTED_USERS = 50;

	/**
	 * true - indicates ask anonymous selected<br/>
	 * false - otherwise
	 */
	boolean askAnonymously = false;

	public boolean isSelected(String uid) {
		return selectedUsers.contains(uid.toLowerCase(Locale.US));
	}

	public boolean isSelected(UserDetails userDetails) {
		return selectedUsers.contains(userDetails.getUid().toLowerCase(Locale.US));
	}

	public void selectUser(String uid) {
		selectedUsers.add(uid.toLowerCase(Locale.US));
	}

	public void selectUser(UserDetails userDetails) {
		selectedUsers.add(userDetails.getUid().toLowerCase(Locale.US));
	}

	/**
	 * Uses >= so the list counts as full once the 50th uid is in the set.
	 */
	public boolean selectedUsersListIsFull() {
		return selectedUsers.size() >= MAX_SELECTED_USERS;
	}

	/**
	 * Renders the selection size against the cap, for example "12/50".
	 */
	public void updateCounter() {
		counterTop.setText(selectedUsers.size() + "/" + MAX_SELECTED_USERS);
	}

	public void cancelSelection(String uid) {
		selectedUsers.remove(uid.toLowerCase(Locale.US));
	}

	public void cancelSelection(UserDetails userDetails) {
		selectedUsers.remove(userDetails.getUid().toLowerCase(Locale.US));
	}

	FriendsSelectionAdapter adapter;
	ListView listView;
	TextView counterTop;
	PullToRefreshListView pullToRefreshListView;
	BasicListLoader<UserDetails> loader;
	EditText searchBox;
	View searchIcon;
	View clearEditText;
	View listHeader;

	ArrayList<UserDetails> usersList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friends);

		// Read once at creation and exposed through isAskAnonymously.
		askAnonymously = getIntent().getBooleanExtra("ask_anonymously", false);

		usersList = new ArrayList<UserDetails>();

		// getUsersToAsk hands back the shared application list, creating it empty if absent, so a
		// fresh start yields an empty selection; entries are copied into the set as they are.
		List<String> users = getUsersToAsk();
		selectedUsers = new HashSet<String>();
		for (String uid : users) {
			selectedUsers.add(uid);
		}

		counterTop = (TextView) findViewById(R.id.counter_top);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);

		listView = pullToRefreshListView.getRefreshableView();

		// The search header and the loading footer are attached before setAdapter, which ListView
		// requires on older platform versions.
		listHeader = getLayoutInflater().inflate(R.layout.friends_search_search_box, null, false);
		searchBox = (EditText) listHeader.findViewById(R.id.search_edit_text);
		searchIcon = listHeader.findViewById(R.id.search_icon);
		clearEditText = listHeader.findViewById(R.id.clear_edit_text);
		listView.addHeaderView(listHeader);

		View loadingIndicator = getLayoutInflater().inflate(R.layout.list_item_loading_indicator, null, false);
		listView.addFooterView(loadingIndicator);

		adapter = new FriendsSelectionAdapter(this, R.layout.list_item_select_friends, usersList);
		listView.setAdapter(adapter);

		// Parses each element of the "friends" array from FRIENDS_GET; an element that fails to
		// parse yields null rather than aborting the page.
		loader = new BasicListLoader<UserDetails>(this, adapter, APICall.FRIENDS_GET, "friends", new BasicListLoader.ItemBuilder<UserDetails>() {
			@Override
			public UserDetails createItem(JSONObject jsonObject) {
				UserDetails u = null;
				try {
					u = new UserDetails(jsonObject);
				} catch (JSONException e) {
					// An item that can't be parsed is returned as null
				}
				return u;
			}
		});
		loader.setPullToRefreshListView(pullToRefreshListView);
		loader.setLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));
		// The loader receives both pull-to-refresh and list scroll events.
		pullToRefreshListView.setOnRefreshListener(loader);
		searchBox.addTextChangedListener(this);
		listView.setOnScrollListener(loader);
		// Shows the count of the preloaded selection before any data arrives.
		updateCounter();
	}

	@Override
	public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
		super.dataReceived(apiRequest, data);
		// The base class handles the response first, then the loader adds the items to the
		// adapter.
		loader.handleData(apiRequest, data);
	}

	@Override
	public void errorReceived(APIRequest apiRequest, String err) {
		super.errorReceived(apiRequest, err);
		loader.handleError(apiRequest, err);
	}

	public void okClick(View view) {
		// Copies the set into a new list that replaces the shared one; order follows HashSet
		// iteration, so it is not the order of selection.
		Iterator<String> tmp = selectedUsers.iterator();
		ArrayList<String> usersToAskQuestion = new ArrayList<String>();
		while (tmp.hasNext()) {
			usersToAskQuestion.add(tmp.next());
		}

		getEvverelApplication().data.usersToAskQuestion = usersToAskQuestion;
		this.finish();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Runs on every keystroke: swaps the icon, replaces the search parameter with the full current
	 * text, then reloads the list.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateSearchBoxAppearance();
		updateSearchQuery();
		loader.refresh();
	}

	private void updateSearchQuery() {
		// A new list replaces the loader's base parameters on each change, so only the latest
		// query is sent; an empty box sends an empty "search" value.
		ArrayList<Parameter> newRequestParameters = new ArrayList<Parameter>(1);
		newRequestParameters.add(new Parameter("search", searchBox.getText().toString()));
		loader.setBaseRequestParameters(newRequestParameters);
	}

	private void updateSearchBoxAppearance() {
		// An empty box shows the search icon, and any text shows the clear button in its place.
		if (searchBox.length() == 0) {
			hideClearButton();
		} else {
			showClearButton();
		}
	}

	private void showClearButton() {
		searchIcon.setVisibility(View.GONE);
		clearEditText.setVisibility(View.VISIBLE);
	}

	private void hideClearButton() {
		searchIcon.setVisibility(View.VISIBLE);
		clearEditText.setVisibility(View.GONE);
	}

	/**
	 * Emptying the text fires onTextChanged, which restores the icon and reloads the unfiltered
	 * list.
	 */
	public void clearEditText(View view) {
		if (searchBox != null) {
			searchBox.setText("");
		}
	}

	/**
	 * @return true - only if asking anonymously was requested by the starting intent <br/>
	 *         false - otherwise
	 */
	public boolean isAskAnonymously() {
		return askAnonymously;
	}

	/**
	 * Lazily creates the shared list so callers never get null; the returned list is the shared
	 * instance, not a copy.
	 */
	protected List<String> getUsersToAsk() {
		if (getEvverelApplication().data.usersToAskQuestion == null) {
			getEvverelApplication().data.usersToAskQuestion = new ArrayList<String>();
		}
		return getEvverelApplication().data.usersToAskQuestion;
	}
}
