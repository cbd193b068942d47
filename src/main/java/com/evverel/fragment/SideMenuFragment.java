/*
 * Builds the navigation drawer's content: a list whose header holds share, search and
 * friends-count entries, followed by the user's friends loaded page by page from the network. The
 * host calls prepareSideMenuLayout with the drawer and its container before the activity-created
 * callback, which syncs the toggle built there. Each resume reloads the first page and the friend
 * count. Scroll-driven paging then appends further pages, with mIsLoadingMore tracking whether an
 * append is in flight. Drawer slide offsets are forwarded to an optional OnSlideListener.
 */
package com.evverel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.search.SearchActivity;
import com.evverel.activity.ShareProfileActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.adapter.FriendsListAdapter;
import com.evverel.models.Count;
import com.evverel.models.friends.FriendsHolder;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.utils.ListScrollSetup;

public class SideMenuFragment extends CoreFragment implements View.OnClickListener, NetworkActionCallback<FriendsHolder>,
		ListScrollSetup.OnMoreItemsRequestedListener {
	
	private static final String TAG = "SideMenuFragment";
	/**
	 * Filled with the localized friends label and the count, so a label "X" with count 12 becomes
	 * "X (12)".
	 */
	private static final String FRIENDS_COUNT_SCHEMA = "%s (%s)"; //friends (counter)
	
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private TextView mHeaderFriendsCounter;

	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mListView;
	
	private FriendsListAdapter mAdapter;
	/**
	 * Starts as a no-op listener so the drawer toggle can forward slide offsets without a null
	 * check.
	 */
	private OnSlideListener mOnSlideListener = new EmptySlideListener();
	/**
	 * True while an appended page is pending; onMoreItemsRequested ignores scroll requests while
	 * it is set.
	 */
	private boolean mIsLoadingMore = false;
	
	public interface OnSlideListener {
		void onSlide(float slideOffset);
	}
	
	public SideMenuFragment addSlideListener(OnSlideListener listener) {
		// A null listener is replaced by the no-op one, keeping mOnSlideListener non-null.
		mOnSlideListener = listener == null ? new EmptySlideListener() : listener;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed for onOptionsItemSelected to receive the toolbar home button.
		setHasOptionsMenu(true);
		
		// mDrawerToggle is only assigned in prepareSideMenuLayout, so that method must have run
		// before this callback.
		mDrawerToggle.syncState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle isRecreatedFlag) {
		// The list must exist before loadAndSetupListHeader, which attaches the header to it.
		mListView = (ListView) inflater.inflate(R.layout.fragment_side_menu, container, false);
		loadAndSetupListHeader();
		return mListView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets paging and replaces the list with the first page, also refreshing the
		// counter.
		loadFriends();
	}

	//-------------------------------------------------------------------------------------------/
	// Load friends
	//-------------------------------------------------------------------------------------------/

	private void loadAndSetupListHeader() {
		// The header is added before the adapter is set, the order older ListView versions
		// require.
		loadHeader();
		
		applyAdapterToFriendsList();
		applyOnItemClickListenerToFriendsList();
	}
	
	private void loadHeader() {
		View header = activity.getLayoutInflater().inflate(R.layout.side_menu_header, null);

		TextView mHeaderShare = (TextView) header.findViewById(R.id.sideMenuShareView);
		mHeaderShare.setOnClickListener(this);

		TextView mHeaderFriends = (TextView) header.findViewById(R.id.search);
		mHeaderFriends.setOnClickListener(this);

		mHeaderFriendsCounter = (TextView) header.findViewById(R.id.sideMenuFriendsCounter);
		// Tapping the counter only closes the drawer, since onClick has no case for its id.
		mHeaderFriendsCounter.setOnClickListener(this);

		mListView.addHeaderView(header);
	}
	
	private void applyAdapterToFriendsList() {
		mAdapter = new FriendsListAdapter(activity);
		mListView.setAdapter(mAdapter);
	}
	
	private void applyOnItemClickListenerToFriendsList() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows come first in list positions; with the single header, list position
				// 3 maps to adapter item 2.
				if (position < mListView.getHeaderViewsCount()) return;
				openFriendProfile(mAdapter.getItem(position - 1));
			}
		});
	}

	//-------------------------------------------------------------------------------------------/
	// Friends side menu behaviour
	//-------------------------------------------------------------------------------------------/

	public void open() {
		if (!isSideMenuOpened()) mDrawerLayout.openDrawer(mFragmentContainerView);
	}

	public void close() {
		if (isSideMenuOpened()) mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	public boolean isSideMenuOpened() {
		// Reports false until prepareSideMenuLayout has supplied a drawer.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void toggleSideMenu() { 
		if (isSideMenuOpened()) {
			close(); 
		} else { 
			open(); 
		}
	}

	public void prepareSideMenuLayout(int fragmentId, DrawerLayout drawerLayout) {
		// The host activity must be a MainActivity and an AppCompatActivity, as both are cast
		// below.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		Toolbar toolbar = ((MainActivity) activity).getToolbar();
		mDrawerToggle = new ToggleListener(activity, mDrawerLayout, toolbar,
				R.string.misc_messages_app_name, R.string.misc_messages_app_name);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Lets the toolbar home button reach onOptionsItemSelected, which toggles the drawer.
		getActionBar().setHomeButtonEnabled(true);
	}

	//-------------------------------------------------------------------------------------------/
	// Click events
	//-------------------------------------------------------------------------------------------/

	private void openFriendProfile(User user) {
		// The drawer is closed before the profile screen starts, so it is shut when the user comes
		// back.
		close();
		
		Intent intent = new Intent(activity, UserProfileActivity.class);
		intent.putExtra("user_id_extra", user.getUid());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Every header tap closes the drawer first, including ids with no matching case.
		close();
		switch (v.getId()) {
		case R.id.sideMenuShareView:
			startActivity(new Intent(activity, ShareProfileActivity.class));
			break;

		case R.id.search:
			startActivity(new Intent(activity, SearchActivity.class));
			break;

		default:
			break;
		}
	}

	//-------------------------------------------------------------------------------------------/
	// Menu update
	//-------------------------------------------------------------------------------------------/

	private void loadFriends() {
		// Clearing the flag makes the reply be handled as a full replacement rather than an
		// append.
		mIsLoadingMore = false;
		loadFriends(this);
		
		updateFriendsCount();
	}
	
	private void updateFriendsCount() {
		NetworkActionMaker.MAKE.networkRequest(activity, RequestDefinition.FRIENDS_COUNT, new NetworkActionCallback<Count>() {
			@Override
			public void onNetworkActionDone(ResponseWrapper<Count> result) {
				// The count label is left unchanged when the response carries an error.
				if (result.getData().getError() == null) {
					updateFriendsCountLabel(result.getData().getCount());
				};
			}
		}, Count.class);
	}
	
	private void updateFriendsCountLabel(int count) {
		String label = String.format(
				FRIENDS_COUNT_SCHEMA, activity.getString(R.string.misc_messages_friends), count);
		mHeaderFriendsCounter.setText(label);
	}

	@Override
	public void onMoreItemsRequested() {
		if (!mIsLoadingMore) {
			mIsLoadingMore = true;
			// The offset is the number of friends already shown, so with 25 loaded the next page
			// starts at 25.
			RequestParam[] params = new RequestParamBuilder().limit().offset(mAdapter.getCount()).build();
			
			loadFriends(this, params);
		}
	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<FriendsHolder> result) {
		if (result.getData().getError() == null) {
			if (mIsLoadingMore) {
				// An empty page leaves mIsLoadingMore set, so later scrolls stop requesting; a
				// non-empty page clears it for the next request.
				mAdapter.addItems(result.getData().getFriends());
				mIsLoadingMore = result.getData().getFriends().isEmpty();
			} else {
				mAdapter.setItems(result.getData().getFriends());
			}
			
			registerListForPaging();
		} else {
			// Clearing the flag after an error lets the next scroll retry the same offset.
			mIsLoadingMore = false;
		}
	}
	
	private void registerListForPaging() {
		// Paging is wired only once the adapter holds at least 25 friends, and is applied again
		// after each successful response.
		if (mAdapter.getCount() >= 25) {
			new ListScrollSetup(mListView, this).apply();
		}
	}

	//-------------------------------------------------------------------------------------------/
	// Options menu listener
	//-------------------------------------------------------------------------------------------/
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggleSideMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//-------------------------------------------------------------------------------------------/
	// Utils
	//-------------------------------------------------------------------------------------------/

	// The friends loader of the older CoreFragment, written from its calls here.
	private void loadFriends(NetworkActionCallback<FriendsHolder> listener, RequestParam... params) {
		// With no params the server's default page is fetched; paging passes limit and offset.
		NetworkActionMaker.MAKE.networkRequest(activity, RequestDefinition.FRIENDS_GET, listener, FriendsHolder.class, params);
	}

	@Override
	protected ScreenName getScreenName() {
		return ScreenName.NONE;
	}

	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	//-------------------------------------------------------------------------------------------/
	// Side menu slide animation
	//-------------------------------------------------------------------------------------------/

	private class EmptySlideListener implements OnSlideListener {
		@Override
		public void onSlide(float slideOffset) {}
	}

	private class ToggleListener extends ActionBarDrawerToggle {
		public ToggleListener(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
			super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			// Logged each time the drawer finishes opening.
			logPageRender(TAG);
		}
		
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// The superclass call keeps the toggle icon animating; the offset then goes to the
			// registered listener.
			super.onDrawerSlide(drawerView, slideOffset);
			mOnSlideListener.onSlide(slideOffset);
		}
		
	}
	
}
