/*
 * Hosts a two-tab pager, with users search on tab 0 and hashtag search on tab 1, and routes the
 * shared controls to whichever page is current. The toolbar's DelayedSearchView and the
 * swipe-to-refresh layout belong to this fragment. Their refresh, query-changed and query-done
 * callbacks each look up the current page through getCurrentFragment and forward the call when it
 * is non-null. Pages reach back through the package-private getters and setRefreshing, and share
 * lastSearchQuery. The options menu and the pager can be set up in either order, so the current
 * page is told the search view is ready from both paths.
 */
package com.evverel.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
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
import com.evverel.util.AppUtils;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.tabs.TabLayout;

public class SearchFriendsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		DelayedSearchView.OnQueryDoneCallback, DelayedSearchView.OnQueryChangedCallback {

    private ViewPager searchTypePager;
    private DelayedSearchView searchView;
    private SearchView.SearchAutoComplete searchInputView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchTypePagerAdapter searchTypePagerAdapter;
    private RecyclerView hashtagsAutocompleteView;
	/**
	 * Last query text, shared with the pages through the accessors below; it starts empty, not
	 * null.
	 */
	String lastSearchQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search view is created.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }
    
    @Override  
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	hashtagsAutocompleteView = view.findViewById(R.id.hashtagsAutocomplete);
		setupSwipeToRefresh(view);
		setupPager(view);
		checkArgumentsForHashtag();
        removeActionBarElevation();
	}

    private void removeActionBarElevation() {
        // Assumes the host is an EvveRelActivity; any other host throws ClassCastException.
        // Elevation goes to 0 here, and SearchMainFragment sets it back to 4dp.
        ActionBar actionBar = ((EvveRelActivity) getLifecycleActivity()).getSupportActionBar();
        actionBar.setElevation(0);
    }

    void setLastSearchQuery(String lastSearchQuery) {
		this.lastSearchQuery = lastSearchQuery;
	}

	String getLastSearchQuery() {
        return lastSearchQuery;
    }

    /**
     * Package-private accessors let the pages drive the search input and the hashtag autocomplete
     * list, which this fragment owns.
     */
    RecyclerView getHashtagsAutocompleteView() {
        return hashtagsAutocompleteView;
    }

    /**
     * Null until onCreateOptionsMenu has run; the same holds for the input view below.
     */
    DelayedSearchView getSearchView() {
        return searchView;
    }

    SearchView.SearchAutoComplete getSearchViewInput() {
        return searchInputView;
    }

    private void setupPager(View view) {
		searchTypePager = view.findViewById(R.id.searchTypePager);
		searchTypePagerAdapter = new SearchTypePagerAdapter(getChildFragmentManager());
 		searchTypePager.setAdapter(searchTypePagerAdapter);
 		TabLayout tabLayout = view.findViewById(R.id.searchTypeTabs);
 		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ThemeUtils.getInstance().getColorForCurrentTheme()));
		tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
 		// Builds one tab per adapter page, titled by getPageTitle, and keeps tab and page
 		// selection in step.
 		tabLayout.setupWithViewPager(searchTypePager);
 		// Posted so it runs after the pager has laid out and created its current page; the guards
 		// skip it if the fragment was detached or the menu has not created the search view yet.
 		searchTypePager.post(() -> {
			if (isAdded() && searchTypePager != null && searchView != null) {
				notifySearchViewReady();
			}
		});
 	}

	private void setupSwipeToRefresh(View view) {
		swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
		AppUtils.applyColorScheme(swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_search, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.actionSearchView);
		// The menu item's action view must be a DelayedSearchView or this cast throws.
		searchView = (DelayedSearchView) MenuItemCompat.getActionView(searchMenuItem);
		// search_src_text and search_close_btn are the AppCompat SearchView's own inner view ids.
		searchInputView = searchView.findViewById(R.id.search_src_text);
		searchInputView.setHintTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.cod_grey));
		searchInputView.setHighlightColor(ContextCompat.getColor(getLifecycleActivity(), R.color.cod_grey));
		searchInputView.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.cod_grey));
		ViewsKt.setCursorColor(searchInputView, ContextCompat.getColor(getLifecycleActivity(), R.color.cod_grey));
		searchView.setOnQueryDoneCallback(this);
        searchView.setOnQueryChangedCallback(this);
		ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
		closeBtn.setImageDrawable(ContextCompat.getDrawable(getLifecycleActivity(), R.drawable.close_black));
		// Covers the case where the pager already has its page; the posted runnable in setupPager
		// covers the other order.
		notifySearchViewReady();
	}

	private void notifySearchViewReady() {
    	SearchFriendsBase currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			currentFragment.onSearchViewReady();
		}
	}

    private void checkArgumentsForHashtag() {
		Bundle arguments = getArguments();
		if (arguments != null) {
		    String hashtag = arguments.getString("hashtag");
			// A non-empty hashtag argument opens tab 1: {"hashtag": "music"} switches tabs, while
			// a missing key or "" leaves tab 0.
			if (isValidHashTag(hashtag))
				searchTypePager.setCurrentItem(1);
		}
	}

	private boolean isValidHashTag(String hashtag) {
		return hashtag != null && hashtag.length() > 0;
	}

	@Override
	public void onRefresh() {
		SearchFriendsBase currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			currentFragment.onRefresh();
		}
	}

	public void setRefreshing(final boolean refreshing) {
		// Posted to the layout's queue rather than applied at once, so the change runs on the UI
		// thread after the current work finishes.
		swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(refreshing));
	}

	@Override
	public void onQueryDone(String query) {
		SearchFriendsBase currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			currentFragment.performSearch(query);
		}
	}

    @Override
    public void onQueryChanged(String query) {
        SearchFriendsBase currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onQueryChanged(query);
        }
    }

    public SearchFriendsBase getCurrentFragment() {
        // Asks the adapter for the page fragment at the pager's current position; callers treat
        // null as no page. The cast throws ClassCastException if that page is not a
        // SearchFriendsBase.
        return (SearchFriendsBase) searchTypePagerAdapter.getActiveFragment(searchTypePager, searchTypePager.getCurrentItem());
    }

    /**
     * Fixed two-page adapter: position 0 is the query page, and every other position is the
     * hashtag page.
     */
    private final class SearchTypePagerAdapter extends ViewPagerAdapter {

        SearchTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return SearchFriendsFragment.this.getString(R.string.misc_messages_search_users);
            } else {
                return SearchFriendsFragment.this.getString(R.string.misc_messages_search_interests);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new SearchFriendsByQuery();
            } else {
                fragment = new SearchFriendsByHashtags();
                // The hashtag page gets this fragment's own argument bundle, so the same hashtag
                // value read by checkArgumentsForHashtag reaches it; the query page gets none.
                Bundle arguments = SearchFriendsFragment.this.getArguments();
                fragment.setArguments(arguments);
            }
            return fragment;
        }
    }
}
