/*
 * Hosts a two-tab pager of search pages under a toolbar search field and passes each search event
 * to whichever page is showing. The options menu supplies the search view. Its query-done and
 * query-changed callbacks, and swipe-to-refresh, all go through getCurrentFragment, which asks the
 * pager adapter for the active child. Each of these hand-offs is skipped when that lookup returns
 * null. The last search text is kept in lastSearchQuery and written back into the field whenever
 * the menu is rebuilt. A non-empty "hashtag" argument opens the second tab, and that tab's
 * fragment receives this fragment's arguments.
 */
package com.evverel.features.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.ViewPagerAdapter;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.extensions.ViewsKt;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.tabs.TabLayout;

public class SearchFriendsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
													  DelayedSearchView.OnQueryDoneCallback, DelayedSearchView.OnQueryChangedCallback {

	private SwipeRefreshLayout swipeRefreshLayout;

	private DelayedSearchView searchView;

	private SearchView.SearchAutoComplete searchInputView;

	private ViewPager searchTypePager;

	private SearchTypePagerAdapter searchTypePagerAdapter;

	private RecyclerView hashtagsAutocompleteView;

	/**
	 * Starts empty, so a freshly built menu shows a blank field until the package-private setter
	 * stores a query.
	 */
	String lastSearchQuery = "";

	public SearchFriendsFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		hashtagsAutocompleteView = (RecyclerView)view.findViewById(R.id.hashtagsAutocomplete);

		setupSwipeToRefresh(view);
		// The pager must exist before checkArgumentsForHashtag runs, because that method selects a
		// tab on it.
		setupPager(view);
		checkArgumentsForHashtag();
		removeActionBarElevation();
	}

	/**
	 * Flattens the action bar to zero elevation so no shadow falls on the tab strip;
	 * SearchMainFragment sets it back to 4 dp when its view is created. This assumes the host
	 * activity is an EvveRelActivity.
	 */
	private void removeActionBarElevation() {
		((EvveRelActivity) getActivity()).getSupportActionBar().setElevation(0);
	}

	void setLastSearchQuery(String lastSearchQuery) {
		this.lastSearchQuery = lastSearchQuery;
	}

	String getLastSearchQuery() {
		return lastSearchQuery;
	}

	RecyclerView getHashtagsAutocompleteView() {
		return hashtagsAutocompleteView;
	}

	DelayedSearchView getSearchView() {
		return searchView;
	}

	SearchView.SearchAutoComplete getSearchViewInput() {
		return searchInputView;
	}

	private void setupPager(View view) {
		searchTypePager = (ViewPager) view.findViewById(R.id.searchTypePager);
		this.searchTypePagerAdapter = new SearchTypePagerAdapter(getChildFragmentManager());
		this.searchTypePager.setAdapter(this.searchTypePagerAdapter);
		TabLayout searchTypeTabs = (TabLayout) view.findViewById(R.id.searchTypeTabs);
		// The indicator colour comes from the current theme, and setupWithViewPager takes the tab
		// titles from the adapter's getPageTitle.
		searchTypeTabs.setSelectedTabIndicatorColor(getResources().getColor(ThemeUtils.getInstance().getColorForCurrentTheme()));
		searchTypeTabs.setBackgroundColor(getResources().getColor(R.color.white));
		searchTypeTabs.setupWithViewPager(this.searchTypePager);
		// Deferred until the pager has had a chance to lay out its pages. It notifies only if the
		// options menu has already created the search view and the fragment is still attached.
		this.searchTypePager.post(() -> {
			if (isAdded() && searchTypePager != null && searchView != null) {
				notifySearchViewReady();
			}
		});
	}

	private void setupSwipeToRefresh(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeContainer);
		ThemeUtils.applyColorScheme(swipeRefreshLayout);

		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_search, menu);

		MenuItem item = menu.findItem(R.id.actionSearchView);
		// The menu item's action view must be a DelayedSearchView; the inner text field and close
		// button are then found by the standard AppCompat SearchView ids.
		searchView = (DelayedSearchView) MenuItemCompat.getActionView(item);
		this.searchInputView = (SearchView.SearchAutoComplete)this.searchView.findViewById(R.id.search_src_text);
		this.searchInputView.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.cod_grey));
		this.searchInputView.setHighlightColor(ContextCompat.getColor(getActivity(), R.color.cod_grey));
		this.searchInputView.setTextColor(ContextCompat.getColor(getActivity(), R.color.cod_grey));
		// Restores the stored query, so rebuilding the menu does not clear what the user typed.
		searchInputView.setText(lastSearchQuery);
		ViewsKt.setCursorColor(this.searchInputView, ContextCompat.getColor(getActivity(), R.color.cod_grey));
		this.searchView.setOnQueryDoneCallback(this);
		this.searchView.setOnQueryChangedCallback(this);
		((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_dark));
		// Menu creation may come before or after the pager has an active page, so the child is
		// told here and again from the post in setupPager. When no page is active yet, this call
		// does nothing.
		notifySearchViewReady();
	}

	private void notifySearchViewReady() {
		SearchFriendsBase searchFragment = getCurrentFragment();
		if(searchFragment != null) {
			searchFragment.onSearchViewReady();
		}
	}

	private void checkArgumentsForHashtag() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			String hashtag = bundle.getString("hashtag");
			if(isValidHashTag(hashtag)) {
				// Index 1 is the interests page in SearchTypePagerAdapter; a missing or empty
				// value leaves the first page, the user search, selected.
				searchTypePager.setCurrentItem(1);
			}
		}
	}

	private boolean isValidHashTag(String hashtag) {
		return hashtag != null && hashtag.length() > 0;
	}

	@Override
	public void onRefresh() {
		SearchFriendsBase searchFragment = getCurrentFragment();
		if(searchFragment != null) {
			searchFragment.onRefresh();
		}
	}

	public void setRefreshing(final boolean isRefreshing) {
		// Posting defers the change to the layout's message queue, so it runs on the main thread
		// after any pending layout pass, whichever thread calls this.
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(isRefreshing));
	}

	@Override
	public void onQueryDone(String query) {
		SearchFriendsBase searchFragment = getCurrentFragment();
		if(searchFragment != null) {
			searchFragment.performSearch(query);
		}
	}

	@Override
	public void onQueryChanged(String query) {
		SearchFriendsBase searchFragment = getCurrentFragment();
		if(searchFragment != null) {
			searchFragment.onQueryChanged(query);
		}
	}

	@Nullable
	public SearchFriendsBase getCurrentFragment() {
		// May return null when the adapter has no active fragment at the current index. The cast
		// assumes every page is a SearchFriendsBase.
		return (SearchFriendsBase)this.searchTypePagerAdapter.getActiveFragment(this.searchTypePager, this.searchTypePager.getCurrentItem());
	}

	private final class SearchTypePagerAdapter extends ViewPagerAdapter {
		SearchTypePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 is treated as the interests page, which matches the fixed
			// count of 2 in getCount.
			if (position == 0) {
				return getString(R.string.misc_messages_search_users);
			} else {
				return getString(R.string.misc_messages_search_interests);
			}
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new SearchFriendsByQuery();
			} else {
				Fragment fragment = new SearchFriendsByHashtags();
				// allow passing arguments to children
				fragment.setArguments(getArguments());
				return fragment;
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
