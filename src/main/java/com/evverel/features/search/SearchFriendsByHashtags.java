/*
 * Runs the friend search tab whose query is a space-separated list of hashtags. It fetches the
 * logged-in user's details and draws their hashtags as a row of toggleable chips, and it feeds a
 * paginated suggestion list that loads results for lastSearchedHashtag. Typing, tapping a chip and
 * picking a suggestion each rewrite lastSearchQuery and push it to the search input, after which
 * chips whose view tag equals a query token are marked selected. lastSearchedHashtag is the shared
 * state: performSearch compares the word at the cursor with it to decide whether to reload
 * suggestions, and the request creator reads it at load time.
 */
package com.evverel.features.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.features.announcement.Announcements;
import com.evverel.features.profile.hashtags.HashtagAutocompleteHolder;
import com.evverel.features.profile.hashtags.HashtagItemHolder;
import com.evverel.features.profile.hashtags.HashtagQueryValidator;
import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.features.profile.hashtags.HashtagsAutocompleteAdapter;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.hashtag.HashtagSearchRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.callback.SimpleNetworkCallback;
import com.evverel.storage.prefs.LocalStorage;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SearchFriendsByHashtags extends SearchFriendsBase {

	private HashtagsAutocompleteAdapter hashtagsAutocompleteAdapter;
	private RecyclerView hashtagsAutocomplete;
	/**
	 * Word the suggestions are tracked for; null or empty when there is none, and reset whenever
	 * the typed query loses its hashtag form.
	 */
	private String lastSearchedHashtag;

	private LinearLayout userHashtags;
	private View userHashtagsSeparator;
	private HorizontalScrollView hashtagsHorizontalScroll;
	/**
	 * Set only from the "hashtag" fragment argument; once the chips are drawn it decides which
	 * chip is scrolled into view.
	 */
	private String selectedHashtag;
	/**
	 * Koin resolves LocalStorage on the first getValue, which happens in setupHashtags.
	 */
	private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

	@Override
	public int getLayout() {
		return R.layout.fragment_search_by_hashtags;
	}

	@Override
	public void onViewCreated(View rooView, Bundle savedInstanceState) {
		super.onViewCreated(rooView, savedInstanceState);

		setupHashtags(rooView);
		setupHashtagsAutocomplete();
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// A null list means onViewCreated has not run yet. The shared query may have been typed in
		// the other tab, so it is run through onQueryChanged again here.
		if (isVisibleToUser && hashtagsAutocomplete != null) {
			String searchValue = getSearchQuery();
			// A non-empty query is remembered as lastSearchedHashtag in its prefixed form.
			if (searchValue.length() > 0) {
				lastSearchedHashtag = null;
				searchValue = HashtagUtils.prependHashtagChar(searchValue);
				lastSearchedHashtag = searchValue;
			}
			onQueryChanged(searchValue);
		}
	}

	@Override
	protected int getMinimumQueryLength() {
		// A single character is enough to search here, against three in the plain query tab.
		return 1;
	}

	@Override
	protected void onScrollStateChanged(int newState) {
		// Any scroll of the results hides the suggestions.
		hideHashtagsAutocomplete();
	}

	@Override
	public void onSearchViewReady() {
		// The argument hashtag is applied only now because setSearchQuery needs the search input
		// to exist.
		checkArgumentsForHashtag();
	}

	private void checkArgumentsForHashtag() {
		final Bundle arguments = getArguments();
		if (arguments != null) {
			final String hashtag = arguments.getString("hashtag");
			if (hashtag != null && !TextUtils.isEmpty(hashtag)) {
				final String hashtagQuery = HashtagUtils.prependHashtagChar(hashtag);
				lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtagQuery);
				setSearchQuery(hashtagQuery, false);
				performSearch(hashtagQuery);
				// Stored after the search so that drawHashtags can later scroll this chip into
				// view.
				selectedHashtag = hashtagQuery;
			}
		}
	}

	@Override
	public void performSearch(final String query) {
		super.performSearch(query);

		// Both follow-up steps touch views and the adapter, so they are skipped once the fragment
		// is detached.
		if (isAdded()) {
			checkForNewHashtag();
			selectHashtagsFromQuery();
		}
	}

	@SuppressWarnings("Convert2Lambda")
	private void setupHashtags(final View rooView) {
		userHashtags = rooView.findViewById(R.id.userHashtags);
		userHashtagsSeparator = rooView.findViewById(R.id.userHashtagsSeparator);
		hashtagsHorizontalScroll = rooView.findViewById(R.id.hashtagsHorizontalScroll);
		// Asynchronous; the chips appear only when CurrentUserDataCallback receives the user.
		new FetchUserDetailsRequest(localStorageLazy.getValue().getLoggedInUserId(), new CurrentUserDataCallback()).execute();
	}

	@SuppressWarnings("Convert2Lambda")
	private void setupHashtagsAutocomplete() {
		// Each reload asks HashtagsAutocompleteRequestCreator for a new request, so it always
		// searches the current lastSearchedHashtag.
		hashtagsAutocompleteAdapter = new HashtagsAutocompleteAdapter(new HashtagsAutocompleteRequestCreator(), new UiAvailabilityChecker(getActivity()));
		hashtagsAutocompleteAdapter.setDataListener(new HashtagsAutocompleteDataCallback());
		hashtagsAutocompleteAdapter.setOnHashtagSelectedListener(new OnHashtagSelectedCallback());
		// The list lives in the parent fragment, so this tab must be nested in a
		// SearchFriendsFragment or the cast fails.
		hashtagsAutocomplete = ((SearchFriendsFragment) getParentFragment()).getHashtagsAutocompleteView();
		// Kept visible but transparent so it is laid out together with the other views
		hashtagsAutocomplete.setVisibility(View.VISIBLE);
		// Alpha doubles as the shown/hidden state: show checks it against 1f, hide against 0f.
		hashtagsAutocomplete.setAlpha(0f);
		hashtagsAutocomplete.setLayoutManager(new LinearLayoutManager(getActivity()));
		hashtagsAutocomplete.setAdapter(hashtagsAutocompleteAdapter);
	}

	/**
	 * Only queries starting with "#" are checked. A new word under the cursor is stored and
	 * reloads the suggestions, whose finish callback shows or hides the list; an unchanged word
	 * just hides it.
	 */
	private void checkForNewHashtag() {
		if (getLastSearchQuery().startsWith("#")) {
			final String hashtagInQuery = findCurrentHashtagInQuery();
			if (!hashtagInQuery.equals(lastSearchedHashtag)) {
				lastSearchedHashtag = hashtagInQuery;
				hashtagsAutocompleteAdapter.reloadData();
			} else {
				hideHashtagsAutocomplete();
			}
		}
	}

	/**
	 * Rebuilds one chip per user hashtag. When the user has none, the row and its separator are
	 * both hidden.
	 */
	private void drawHashtags(final User psUser) {
		userHashtags.removeAllViewsInLayout();

		final LayoutInflater inflater = LayoutInflater.from(getActivity());

		for (String hashtag : psUser.getHashtags()) {
			final HashtagItemHolder holder = new HashtagItemHolder(inflater.inflate(R.layout.user_hashtag_item, userHashtags, false), new HashtagItemCallback());
			holder.setData(hashtag, false);
			userHashtags.addView(holder.root, holder.getLayoutParamsForSearch());
		}

		hashtagsHorizontalScroll.setVisibility(userHashtags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		userHashtagsSeparator.setVisibility(userHashtags.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		// Runs later, so showInstruction must check again that the fragment is still attached.
		userHashtags.postDelayed(new Runnable() {
			@Override
			public void run() {
				showInstruction();
			}
		}, 500L);

		// Posted so it runs after the new chips are laid out and their widths are known to
		// calculateHashtagItemsWidth.
		userHashtags.post(new Runnable() {
			@Override
			public void run() {
				scrollToHashtagIfNeeded(psUser);
			}
		});
	}

	private void showInstruction() {
		if (!isAdded() || getActivity() == null) return;
		final Bundle arguments = getArguments();
		final boolean hasHashtagToSearch = arguments != null && !TextUtils.isEmpty(arguments.getString("hashtag"));

		// The tooltip appears only if the tab was opened with a hashtag argument, the tab is
		// visible and Announcements still allows it.
		if(getUserVisibleHint() && hasHashtagToSearch && Announcements.instance().shouldShowSearchHashtagTooltip()) {
			final View view = getHashtagViewToHightlight();
			// With no unselected chip, nothing is shown and the tooltip is not marked as seen.
			if (view != null) {
				new MaterialTapTargetPrompt.Builder(getActivity())
						.setTarget(view)
						.setBackgroundColour(getResources().getColor(R.color.charcoalGray))
						.setPrimaryText(R.string.announcements_profile_interests_add_interests_for_search)
						.show();
				// Marks the tooltip as seen both on the server and locally, so it is not shown
				// again.
				syncAnnouncementKeyForSearcher();
			}
		}
	}

	/**
	 * Returns the first chip not yet selected, or null if every chip is selected or there are
	 * none.
	 */
	private View getHashtagViewToHightlight() {
		final int count = userHashtags.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = userHashtags.getChildAt(i);
			if (!child.isSelected()) return child;
		}
		return null;
	}

	private void syncAnnouncementKeyForSearcher() {
		new SaveAnnouncementRequest("searchHashtagTooltip", new SimpleNetworkCallback<>()).execute();
		Announcements.instance().setSearchHashtagTooltipSeen();
	}

	private String findCurrentHashtagInQuery() {
		final String query = getSearchQuery();
		final TextView searchInput = getSearchInput();
		// Without an input the cursor counts as 0, so the first word of the query is used.
		final int cursorPosition = (searchInput != null) ? searchInput.getSelectionStart() : 0;
		// Takes the word around the cursor: from just after the nearest "#" or space to its left up to the
		// next space. For "#cats #do|gs" this is "#dogs" minus its leading "#" per the scan, i.e.
		// "dogs".
		return HashtagUtils.prepareHashtagForSaving(query.substring(getHashtagStartIndex(query, cursorPosition), getHashtagEndIndex(query, cursorPosition)));
	}

	/**
	 * Walks left from the cursor and returns the index just after the first "#" or space. For
	 * "#cats #dogs" with the cursor at 9 it checks 'o' and 'd', then finds "#" at 6 and returns 7.
	 */
	private int getHashtagStartIndex(final String text, final int startFrom) {
		int result = -1;

		int start = startFrom;

		while (start > 0) {
			if (text.substring(start - 1, start).equals("#") || text.substring(start - 1, start).equals(" ")) {
				result = start;
				break;
			}
			start--;
		}

		// With no "#" or space before the cursor, the word starts at index 0.
		return result == -1 ? 0 : result;
	}

	/**
	 * Walks right from the cursor to the first space, or to the end. From 9 in "#cats #dogs" there
	 * is no space, so it returns 11, and substring(7, 11) is "dogs".
	 */
	private int getHashtagEndIndex(final String text, final int startFrom) {
		final int length = text.length();

		int end = length;
		int start = startFrom;

		while (start < length) {
			if (text.substring(start, start + 1).equals(" ")) {
				end = start;
				break;
			}
			start++;
		}
		return end;
	}

	/**
	 * Clears every chip first, then selects the chips whose view tag equals one of the query's
	 * space-separated tokens. Tokens with no matching chip are ignored.
	 */
	private void selectHashtagsFromQuery() {
		final String startQuery = getLastSearchQuery();
		final String[] hashtags = startQuery.split(" ");

		unselectHashtags();

		for (String hashtag : hashtags) {
			final View viewWithTag = userHashtags.findViewWithTag(hashtag);
			if (viewWithTag != null) viewWithTag.setSelected(true);
		}
	}

	private void unselectHashtags() {
		final int count = userHashtags.getChildCount();
		for (int i = 0; i < count; i++) {
			userHashtags.getChildAt(i).setSelected(false);
		}
	}

	/**
	 * Drops every token equal to the hashtag and rejoins the rest with single spaces; if none
	 * matched, the hashtag is appended. "#a #b" toggled with "#a" gives "#b", and with "#c" it
	 * gives "#a #b #c".
	 */
	private void toggleHashtagFromQuery(final String hashtag) {
		final String startQuery = getLastSearchQuery();
		final String[] hashtags = startQuery.split(" ");

		String result = "";
		boolean wasRemoved = false;
		for (String h : hashtags) {
			if (h.equals(hashtag)) {
				wasRemoved = true;
			} else {
				result += result.length() == 0 ? "" : " ";
				result += h;
			}
		}

		if (wasRemoved) {
			setLastSearchQuery(result);
		} else {
			setLastSearchQuery(getLastSearchQuery() + (TextUtils.isEmpty(getLastSearchQuery()) ? "" : " ") + hashtag);
		}

		// Shows the rebuilt query in the input.
		setSearchQuery(getLastSearchQuery(), false);
	}

	private void hideHashtagsAutocomplete() {
		// Hide runs whenever the list is at least partly shown, including while it is still
		// fading in.
		if (hashtagsAutocomplete != null && hashtagsAutocomplete.getAlpha() > 0f) {
			// Slides the list up by its own height while it fades out. The adapter is cleared only
			// when the animation ends, so the rows do not vanish mid-fade.
			hashtagsAutocomplete.animate()
					.translationY(hashtagsAutocomplete.getHeight() * -1)
					.alpha(0f)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							hashtagsAutocompleteAdapter.clear();
						}
					});
		}
	}

	private void showHashtagsAutocomplete() {
		// Skipped only when the list is already fully opaque. It is posted so getHeight is
		// measured, then the list starts one height above its place and slides down as it fades
		// in.
		if (hashtagsAutocomplete != null && hashtagsAutocomplete.getAlpha() != 1f) {
			hashtagsAutocomplete.post(new Runnable() {
				@Override
				public void run() {
					hashtagsAutocomplete.setTranslationY(hashtagsAutocomplete.getHeight() * -1);
					hashtagsAutocomplete.animate()
							.translationY(0f)
							.alpha(1f);
				}
			});
		}
	}

	/**
	 * Runs only for an argument hashtag the user actually has. If the width of the chips up to it
	 * is 1400 px on a 1080 px wide display, the row scrolls by 320 px so the chip's right edge
	 * comes into view.
	 */
	private void scrollToHashtagIfNeeded(final User user) {
		if (selectedHashtag == null) return;

		final int selectedHashtagIndex = searchHashtagIndex(selectedHashtag, user.getHashtags());
		if (selectedHashtagIndex == -1) return;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int viewWidth = displayMetrics.widthPixels;
		final int width = calculateHashtagItemsWidth(selectedHashtagIndex);

		if (viewWidth < width) {
			hashtagsHorizontalScroll.scrollBy(width - viewWidth, 0);
		}
	}

	/**
	 * Relies on the chips being in the same order as user.getHashtags(), as drawHashtags adds
	 * them. With padding 16, margin 8 and chips 100 and 120 wide, index 1 gives 16 + 108 + 128 =
	 * 252.
	 */
	private int calculateHashtagItemsWidth(final int lastHashtagIndex) {
		final int margin = getResources().getDimensionPixelSize(R.dimen.hashtag_item_holder_right_margin);
		final int padding = getResources().getDimensionPixelSize(R.dimen.hashtagsHorizontalScrollSidePadding);
		int width = padding;
		for (int i = 0; i <= lastHashtagIndex; i++) {
			final View view = userHashtags.getChildAt(i);
			width += view.getWidth() + margin;
		}
		return width;
	}

	/**
	 * One leading "#" is removed before the exact match, so "#cats" matches a list entry "cats";
	 * -1 means not found.
	 */
	private int searchHashtagIndex(final String hashtag, final List<String> arrayToSearchIn) {
		String h = hashtag;

		if (h.startsWith("#")) {
			h = h.substring(1);
		}

		final int size = arrayToSearchIn.size();
		for (int i = 0; i < size; i++) {
			if (arrayToSearchIn.get(i).equals(h)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onRefresh() {
		performSearch(getLastSearchQuery());
	}

	@Override
	public void onQueryChanged(String query) {
		// Text without the prefix gets it and drops the tracked word, as does an emptied query.
		if (query.length() > 0 && !query.startsWith("#")) {
			query = HashtagUtils.prependHashtagChar(query);
			lastSearchedHashtag = null;
		}

		if (query.length() == 0) {
			lastSearchedHashtag = null;
		}

		// Every edit hides the suggestions; only performSearch, through checkForNewHashtag,
		// reloads them.
		hideHashtagsAutocomplete();

		// The new text is checked against the previous query before it is shown.
		setSearchQuery(HashtagQueryValidator.validate(query, getLastSearchQuery()), false);

		selectHashtagsFromQuery();
	}

	private class HashtagsAutocompleteDataCallback implements PaginatedAdapter.PaginatedAdapterListener {
		@Override
		public void onDataUpdateStarted() {
			// empty
		}

		@Override
		public void onDataUpdateFinished(APIError error) {
			// Shows the list only when suggestions arrived and the tab is visible. Empty results,
			// or a hidden tab, hide it; the error is not inspected.
			if (!hashtagsAutocompleteAdapter.isEmpty() && getUserVisibleHint()) {
				showHashtagsAutocomplete();
			} else {
				hideHashtagsAutocomplete();
			}
		}

		@Override
		public boolean shouldNotifyAdapter() {
			return true;
		}
	}

	private class HashtagsAutocompleteRequestCreator implements PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {

		@Override
		public PaginatedRequest<HashtagItem> createRequest() {
			return new HashtagSearchRequest(lastSearchedHashtag);
		}
	}

	private class HashtagItemCallback implements HashtagItemHolder.HashtagItemListener {
		@Override
		public void onHashtagRemoved(final String hashtag) {
			// empty
		}

		@Override
		public void onHashtagClick(final String hashtag) {
			// The clicked chip becomes the tracked word before the query is toggled.
			lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
			toggleHashtagFromQuery(hashtag);
		}
	}

	@SuppressWarnings("Convert2Lambda")
	private final class OnHashtagSelectedCallback implements HashtagAutocompleteHolder.OnHashtagSelectedListener {
		@Override
		public void onHashtagSelected(final String hashtag) {
			// Treating null as empty keeps the length and prefix steps working when no word is
			// tracked.
			if (SearchFriendsByHashtags.this.lastSearchedHashtag == null) {
				SearchFriendsByHashtags.this.lastSearchedHashtag = "";
			}

			final int lastSearchedHashtagLength = SearchFriendsByHashtags.this.lastSearchedHashtag.length();
			final String lastSearchedHashtagWithChar = HashtagUtils.prependHashtagChar(SearchFriendsByHashtags.this.lastSearchedHashtag);

			final SearchView.SearchAutoComplete searchInput = getSearchInput();
			final int cursorPosition = (searchInput != null) ? searchInput.getSelectionStart() : 0;

			final String[] splitQuery = getLastSearchQuery().split(" ");

			String newQuery = "";
			boolean didReplacePreviousHashtag = false;
			for (final String query : splitQuery) {
				// Every token equal to the prefixed tracked word is replaced by the pick. If that
				// form is "#do" and the pick is "#dogs", "#cats #do" becomes "#cats #dogs"; with
				// no match the pick is appended.
				if (query.equals(lastSearchedHashtagWithChar)) {
					newQuery += newQuery.length() == 0 ? "" : " ";
					newQuery += hashtag;
					didReplacePreviousHashtag = true;
				} else {
					newQuery += newQuery.length() == 0 ? "" : " ";
					newQuery += query;
				}
			}

			if (didReplacePreviousHashtag) {
				setLastSearchQuery(newQuery);
			} else {
				setLastSearchQuery(
						getLastSearchQuery() + (!TextUtils.isEmpty(getLastSearchQuery()) ? " " : "") + hashtag
				);
			}

			SearchFriendsByHashtags.this.lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);

			setSearchQuery(getLastSearchQuery(), false);

			// The cursor moves right by how much the tracked word grew, capped at the input
			// length; with an old length of 2, a new one of 4 and the cursor at 9, it moves to 11.
			// An IndexOutOfBoundsException leaves the cursor where setSearchQuery put it.
			if (searchInput != null) {
				try {
					searchInput.setSelection(
							Math.min(
									searchInput.length(),
									cursorPosition + (didReplacePreviousHashtag ? (SearchFriendsByHashtags.this.lastSearchedHashtag.length() - lastSearchedHashtagLength) : 0)
							)
					);
				} catch (IndexOutOfBoundsException e) {
					//do nothing
				}
			}

			hideHashtagsAutocomplete();
		}
	}

	private class CurrentUserDataCallback implements NetworkActionCallback<UserResponse> {

		@Override
		public void onNetworkActionDone(final ResponseWrapper<UserResponse> data) {
			// A response that arrives after the fragment is detached is dropped, and a null result
			// leaves the chips as they are.
			if (!isAdded()) return;

			if (data.result != null) {
				drawHashtags(data.result.getUser());
				// Chips drawn after a search has already run are synced with the current query
				// here.
				selectHashtagsFromQuery();
			}
		}
	}
}
