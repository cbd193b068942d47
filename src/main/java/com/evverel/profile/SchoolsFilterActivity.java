/*
 * Shows the users of one school, given by the "SCHOOL_ID" intent extra, as a paged list. Once the
 * last page is in, it also lists nearby schools. onCreate sends the first SchoolsSearchRequest,
 * and SchoolSearchCallback turns each response into FilterItem rows that FilterAdapter appends.
 * The adapter's bind step asks for the next page as the user scrolls near the end, while swipe
 * refresh asks again from offset zero and the callback clears the list first. Favorite broadcasts
 * update matching user rows, and the shoutout row's button opens the composer or an unavailable
 * dialog, depending on the ShoutoutAvailable state fetched on each onStart.
 */
package com.evverel.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.model.domain.asking.ShoutoutAvailable;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.OnRecyclerItemClickListener;
import com.evverel.core.adapter.RecyclerItemClickListener;
import com.evverel.core.adapter.clickactions.OpenShoutoutComposerAction;
import com.evverel.core.view.dialogs.ShotoutUnavailableDialog;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.shoutout.ShoutoutAvailableRequest;
import com.evverel.network.request.schools.SchoolsSearchRequest;
import com.evverel.network.response.PeopleFromSchool;
import com.evverel.network.response.SchoolsSearchResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.search.SearchItemFriend;
import com.evverel.features.search.ViewHolderFriend;
import com.evverel.features.search.ViewHolderFriendToFollow;
import com.evverel.user.School;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.model.domain.user.User;
import com.evverel.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolsFilterActivity extends EvveRelActivity implements SwipeRefreshLayout.OnRefreshListener{


	/**
	 * The ordinal of each constant is the adapter's view type, and onCreateViewHolder maps it back
	 * with values()[viewType], so every constant needs a case there.
	 */
	public enum FilterViewType {
		TITLE_VIEW, USER_VIEW, SCHOOL_VIEW, NO_USERS, SHOTOUT_SCHOOL
	}

	/**
	 * getItemType picks the holder for a row and getData is what that holder binds.
	 */
	public interface FilterItem<E> {
		E getData();

		FilterViewType getItemType();
	}

	private FilterAdapter filterAdapter;
	private String schoolId;
	private LoadingView loadingView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Replaced by each successful response and read at bind time to decide whether another page
	 * can be asked for.
	 */
	private boolean hasMore = false;
	/**
	 * Set just before a page request is sent and cleared when its callback runs, so scrolling
	 * while the request is pending sends no second one.
	 */
	private boolean isLoadingPage = false;
	private School currentSchool;
	private FriendsChangeListener friendsChangeListener;
	private ShoutoutAvailable shoutoutAvailable;
	private ShotoutUnavailableDialog shoutoutDialogAlert;
	/**
	 * Together with the app configuration and a user count above one, this decides whether the
	 * shoutout shortcut row is added.
	 */
	private boolean isCurrentUserSchool;

	private class NoUserViewHolder extends BaseViewHolder<FilterItem<String>> {

		NoUserViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void applyData(FilterItem<String> data) {
		}
	}

	private class TitleViewHolder extends BaseViewHolder<FilterItem<String>> {

		private TextView schoolTitle = (TextView) itemView;

		TitleViewHolder(View itemView) {
			super(itemView);

		}

		@Override
		public void applyData(FilterItem<String> data) {
			schoolTitle.setText(data.getData());
		}
	}

	private class ShotoutSchoolViewHolder extends BaseViewHolder<FilterItem<Integer>> {

		private TextView userCountTextView;
		private Button shotoutButton;

		ShotoutSchoolViewHolder(View itemView) {
			super(itemView);

			userCountTextView = (TextView) itemView.findViewById(R.id.textViewUserCount);
			shotoutButton = (Button) itemView.findViewById(R.id.buttonActionSendShotout);
		}

		@Override
		public void applyData(FilterItem<Integer> data) {
			// The count is passed twice, once to choose the plural form and once as the format
			// argument.
			userCountTextView.setText((getResources().getQuantityString(2131427375, data.getData(), data.getData())));
			shotoutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// shoutoutAvailable is read at click time, so a result that arrives after
					// binding still applies.
					if(shoutoutAvailable.isShoutoutsAvailable()) {
						new OpenShoutoutComposerAction().execute(SchoolsFilterActivity.this);
					} else {
						showShoutoutDialogAlert();
					}
				}
			});
		}
	}

	private class SchoolViewHolder extends BaseViewHolder<FilterItem<School>> {

		private TextView schoolNameTextView;

		SchoolViewHolder(View itemView) {
			super(itemView);

			schoolNameTextView = (TextView) itemView.findViewById(R.id.textViewSchoolName);
		}

		@Override
		public void applyData(FilterItem<School> data) {
			schoolNameTextView.setText(data.getData().getName());
		}
	}

	private class FilterAdapter extends RecyclerView.Adapter<BaseViewHolder> {

		private LayoutInflater layoutInflater;
		/**
		 * Holds title, shoutout, no-users and user models, plus School objects for nearby schools,
		 * added as they come from the response.
		 */
		private List<FilterItem> filterItems = new ArrayList<>();
		/**
		 * With 26 rows (one title and 25 users), binding position 19 triggers the next page.
		 */
		private int closeToEndOffset = 7;

		/**
		 * The inflater is created from the first parent's context and reused for every later row.
		 */
		private View getLayout(ViewGroup viewGroup, @LayoutRes int layoutRes) {
			if (layoutInflater == null) {
				layoutInflater = LayoutInflater.from(viewGroup.getContext());
			}
			return layoutInflater.inflate(layoutRes, viewGroup, false);
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			BaseViewHolder viewHolder = null;
			// A view type with no matching case leaves the holder null.
			switch (FilterViewType.values()[viewType]) {
				case USER_VIEW:
					// The built holder never shows the disabled overlay.
					viewHolder = new ViewHolderFriendToFollow(getLayout(parent, 2131034272));
					break;
				case SCHOOL_VIEW:
					viewHolder = new SchoolViewHolder(getLayout(parent, 2131034297));
					break;
				case TITLE_VIEW:
					viewHolder = new TitleViewHolder(getLayout(parent, 2131034169));
					break;
				case NO_USERS:
					viewHolder = new NoUserViewHolder(getLayout(parent, 2131034298));
					break;
				case SHOTOUT_SCHOOL:
					viewHolder = new ShotoutSchoolViewHolder(getLayout(parent, 2131034304));
					break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position) {
			// ViewHolderFriend holders get the row's User wrapped in a SearchItemFriend, and every
			// other holder gets the FilterItem itself.
			if (holder instanceof ViewHolderFriend) {
				holder.applyData(new SearchItemFriend((User) filterItems.get(position).getData()));
			} else {
				holder.applyData(filterItems.get(position));
			}
			// load the next page when binding gets close to the end of the list
			if (getItemCount() - closeToEndOffset == position && hasMore && !isLoadingPage && !swipeRefreshLayout.isRefreshing()) {
				// The offset is the number of user rows only, so the title, shoutout and no-users
				// rows are not counted. With one title row and 25 users the next request asks
				// from 25.
				isLoadingPage = true;
				// The equality test matches a single position, and the guards block the request
				// while one is pending, when no pages remain, or while a refresh is about to
				// reload from zero.
				new SchoolsSearchRequest(schoolId, 25, getUserItemCount(), new SchoolSearchCallback()).execute();
			}
		}

		/**
		 * Counts only USER_VIEW rows, so the offset sent to the server equals the number of users
		 * already received.
		 */
		private int getUserItemCount() {
			int count = 0;
			for (FilterItem fi : filterItems) {
				if (fi.getItemType() == FilterViewType.USER_VIEW) {
					count++;
				}
			}
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			return filterItems.get(position).getItemType().ordinal();
		}

		@Override
		public int getItemCount() {
			return filterItems.size();
		}

		/**
		 * The uid is matched ignoring case, and only the first match is changed. The whole list is
		 * redrawn because the row position is not tracked, and nothing is redrawn when no row
		 * matches.
		 */
		void updateUserStatus(String uid, boolean isFavorite) {
			boolean found = false;
			for (FilterItem fi : filterItems) {
				Object o = fi.getData();
				if (o instanceof User) {
					User u = (User) o;
					if (u.getUid().equalsIgnoreCase(uid)) {
						u.setFavorite(isFavorite);
						found = true;
						break;
					}
				}
			}
			if (found) {
				notifyDataSetChanged();
			}
		}

		/**
		 * Gives an id only for a School row inside the list. Title, user, other rows or a position
		 * past the end give null, which the click listener ignores.
		 */
		String getSchoolIdByPosition(int position) {
			return filterItems.size() > position && filterItems.get(position) instanceof School ? ((School)filterItems.get(position)).getId() : null;
		}

		/**
		 * Appending to a non-empty list notifies only the new range, while filling an empty list
		 * redraws everything.
		 */
		void addData(List<FilterItem> newItems){
			int oldSize = filterItems.size();
			filterItems.addAll(newItems);
			if(oldSize != 0){
				notifyItemRangeInserted(oldSize, newItems.size());
			}else{
				notifyDataSetChanged();
			}
		}

		/**
		 * This notifies the adapter, so no stale positions are bound if no data follows. When the
		 * caller adds fresh data right after, addData calls notifyDataSetChanged because the size
		 * was zero.
		 */
		void clearData(){
			filterItems.clear();
			notifyDataSetChanged();
		}

	}

	private class TitleModel implements FilterItem<String> {
		String title;

		TitleModel(String title) {
			this.title = title;
		}

		@Override
		public String getData() {
			return title;
		}

		@Override
		public FilterViewType getItemType() {
			return FilterViewType.TITLE_VIEW;
		}
	}

	// The users of a school come as the built User, which is no FilterItem.
	private class UserModel implements FilterItem<User> {
		private final User user;

		UserModel(User user) {
			this.user = user;
		}

		@Override
		public User getData() {
			return user;
		}

		@Override
		public FilterViewType getItemType() {
			return FilterViewType.USER_VIEW;
		}
	}

	/**
	 * NoUserViewHolder ignores the data, so only the row type matters here.
	 */
	private class NoUsersModel implements FilterItem<String> {

		@Override
		public String getData() {
			return "";
		}

		@Override
		public FilterViewType getItemType() {
			return FilterViewType.NO_USERS;
		}
	}

	private class ShotoutShortcutWithCountModel implements FilterItem<Integer> {

		private int userCount;

		ShotoutShortcutWithCountModel(int userCount) {
			this.userCount = userCount;
		}

		@Override
		public Integer getData() {
			return userCount;
		}

		@Override
		public FilterViewType getItemType() {
			return FilterViewType.SHOTOUT_SCHOOL;
		}
	}

	private class SchoolSearchCallback implements NetworkActionCallback<SchoolsSearchResponse>{

		@Override
		public void onNetworkActionDone(ResponseWrapper<SchoolsSearchResponse> responseWrapper) {
			// Handles the first load, later pages and refreshes alike. A refresh empties the
			// adapter first, so the header rows below are built again.
			loadingView.hide();
			isLoadingPage = false;
			if(swipeRefreshLayout.isRefreshing()){
				filterAdapter.clearData();
				swipeRefreshLayout.setRefreshing(false);
			}
			if (responseWrapper.error == null && responseWrapper.result != null) {
				List<FilterItem> filterItemList = new ArrayList<>();
				PeopleFromSchool peopleFromSchool = responseWrapper.result.getPeopleFromSchool();
				// Header rows are added only when the list is empty, as on the first page or after
				// a refresh. A count of 40 at the user's own school with shoutouts enabled gives
				// the shortcut row and then the title, a count of 1 gives only the title, and 0
				// gives the no-users row.
				if (filterAdapter.getItemCount() == 0) {
					int userCount = peopleFromSchool.getCount();
					if (userCount > 0) {
						if (isCurrentUserSchool && AppConfiguration.instance().isShoutoutToSchoolsEnabled() && userCount > 1) {
							filterItemList.add(new ShotoutShortcutWithCountModel(userCount));
						}
						filterItemList.add(new TitleModel(getString(2131363029)));
					} else {
						filterItemList.add(new NoUsersModel());
					}
				}
				for (User user : peopleFromSchool.getUsers()) {
					filterItemList.add(new UserModel(user));
				}
				// When this is false, the bind step stops asking for pages.
				hasMore = peopleFromSchool.getHasMore();
				if (responseWrapper.result.getSchool() != null) {
					currentSchool = responseWrapper.result.getSchool();
					getSupportActionBar().setTitle(currentSchool.getName());
				}
				// Nearby schools are added only with the last page, after a title row that formats
				// in currentSchool's name.
				if (!hasMore && responseWrapper.result.getSchoolsNearBy().size() > 0) {
					String nearBySchools = getString(2131362416);
					filterItemList.add(new TitleModel(String.format(nearBySchools, currentSchool.getName())));
					filterItemList.addAll(responseWrapper.result.getSchoolsNearBy());
				}
				filterAdapter.addData(filterItemList);
			} else if (responseWrapper.error != null) {
				showToast(responseWrapper.error.getErrorMessageResource());
			}
		}
	}

	private class FilterOnItemClickListener implements OnRecyclerItemClickListener {

		@Override
		public void OnItemClick(int position) {
			String id = filterAdapter.getSchoolIdByPosition(position);
			if(!TextUtils.isEmpty(id)){
				startActivityWithParameter(id, SchoolsFilterActivity.this);
			}
		}
	}

	private void setupLayouts() {
		// The loading view covers the list until the first search callback hides it.
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setAnimationEnabled(false);
		loadingView.showWithBackgroundColor(Color.WHITE);

		RecyclerView filterRecyclerView = (RecyclerView) findViewById(R.id.filterRecyclerView);
		filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		filterRecyclerView.setHasFixedSize(true);
		RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this, new FilterOnItemClickListener());
		filterRecyclerView.addOnItemTouchListener(itemClickListener);
		filterAdapter = new FilterAdapter();
		filterRecyclerView.setAdapter(filterAdapter);
		// The activity itself is the refresh listener, so a swipe calls onRefresh.
		initSwipeLayout(this);
	}

	private void setupListeners() {
		friendsChangeListener = new FriendsChangeListener();
		// Registered here and unregistered in onDestroy, so favorite changes update rows only
		// while the activity exists.
		friendsChangeListener.register(this);
	}

	private class FriendsChangeListener extends SimpleFollowingBroadcastReceiver {
		@Override
		public void onFavoriteChanged(String uid, boolean isFavorite) {
			filterAdapter.updateUserStatus(uid, isFavorite);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(2131099681, 2131099686);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(2131099682, 2131099685);
		// A missing or empty extra ends creation with an IllegalArgumentException.
		schoolId = getIntent().getStringExtra("SCHOOL_ID");
		if(TextUtils.isEmpty(schoolId)){
			throw new IllegalArgumentException("no schoolId retrieved from intent");
		}
		// Decided once at creation, and it controls whether the shoutout shortcut row can appear.
		// No copy of the user model holds the user's schools (UserUtils.isLoggedInUserSchool is in no copy).
		isCurrentUserSchool = false;
		setContentView(2131034159);
		setupToolBar();
		setupShoutoutAvailable();
		setupLayouts();
		setupListeners();
		// The first page asks for 25 users from offset 0.
		new SchoolsSearchRequest(schoolId, 25, 0, new SchoolSearchCallback()).execute();
	}

	private void setupShoutoutAvailable() {
		// Default state until ShoutoutAvailableRequest answers.
		shoutoutAvailable = new ShoutoutAvailable(1, 0L);
	}

	private void setupToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		friendsChangeListener.unregister(this);
	}

	@Override
	public void onRefresh() {
		// Asks from offset 0. The callback then sees the refreshing state and clears the old rows
		// before adding new ones.
		new SchoolsSearchRequest(schoolId, 25, 0, new SchoolSearchCallback()).execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sent on every start, so the state is fetched again whenever the activity becomes
		// visible.
		new ShoutoutAvailableRequest(new ShoutoutAvailableCallback()).execute();
	}

	private class ShoutoutAvailableCallback implements NetworkActionCallback<ShoutoutAvailable>{

		@Override
		public void onNetworkActionDone(ResponseWrapper<ShoutoutAvailable> responseWrapper) {
			// A null result keeps the previous state.
			if(responseWrapper.result != null){
				shoutoutAvailable = responseWrapper.result;
			}
		}
	}

	protected void initSwipeLayout(SwipeRefreshLayout.OnRefreshListener listener) {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
		swipeRefreshLayout.setOnRefreshListener(listener);

		AppUtils.applyColorScheme(swipeRefreshLayout);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * Also used by clicks on nearby school rows, which open another instance for that school.
	 */
	public static void startActivityWithParameter(String schoolId, Context context) {
		Intent intent = new Intent(context, SchoolsFilterActivity.class);
		intent.putExtra("SCHOOL_ID", schoolId);
		context.startActivity(intent);
	}

	private void showShoutoutDialogAlert() {
		// A new dialog is built only when none exists or the last one is closed, so repeated taps
		// don't stack dialogs. Each new one uses the current shoutoutAvailable.
		if(shoutoutDialogAlert == null || shoutoutDialogAlert.isShowing() == false) {
			shoutoutDialogAlert = new ShotoutUnavailableDialog(this, shoutoutAvailable);
			shoutoutDialogAlert.setTitle(getString(2131363030))
					.setMessageResource(2131362418)
					.setPositiveButton()
					.show();
		}
	}

}
