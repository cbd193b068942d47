/*
 * A search tab that treats its query as a space-separated list of hashtags. On view creation it
 * fetches the logged-in user's details and draws their hashtags as selectable chips in a
 * horizontal strip, and it attaches a paginated autocomplete list owned by the parent fragment.
 * onQueryChanged makes sure the query has a leading '#'. performSearch then checks whether the
 * hashtag under the cursor is new and reloads suggestions for it. Chip clicks and chosen
 * suggestions both rewrite the shared last search query, and chip selection is re-synced from that
 * query after each change. lastSearchedHashtag is the shared state read by the autocomplete
 * request creator.
 */
package com.evverel.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.announcement.Announcements;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.storage.LocalStorage;
import com.evverel.model.domain.profile.HashtagItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.hashtag.HashtagSearchRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.SimpleNetworkCallback;
import com.evverel.profile.hashtags.HashtagAutocompleteHolder;
import com.evverel.profile.hashtags.HashtagItemHolder;
import com.evverel.profile.hashtags.HashtagQueryValidator;
import com.evverel.profile.hashtags.HashtagUtils;
import com.evverel.profile.hashtags.HashtagsAutocompleteAdapter;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SearchFriendsByHashtags extends SearchFriendsBase {

    private HorizontalScrollView hashtagsHorizontalScroll;

    private LinearLayout userHashtags;

    private View userHashtagsSeparator;

    /**
     * Hashtag passed in the fragment arguments; once the user's chips are drawn, it decides which
     * chip the strip scrolls to.
     */
    private String selectedHashtag;

    private RecyclerView hashtagsAutocomplete;

    private HashtagsAutocompleteAdapter hashtagsAutocompleteAdapter;

    /**
     * Resolved lazily through Koin and only read for the logged-in user id.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Hashtag the autocomplete request searches for. Setting it to null makes the next
     * checkForNewHashtag reload, since no string equals null.
     */
    private String lastSearchedHashtag;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chips arrive asynchronously via CurrentUserDataCallback. The autocomplete view comes
        // from the parent fragment, which must therefore be a SearchFriendsFragment.
        setupHashtags(view);
        setupHashtagsAutocomplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null hashtagsAutocomplete means the view has been set up; on becoming visible the
        // shared query is re-applied through onQueryChanged.
        if (isVisibleToUser && hashtagsAutocomplete != null) {
            String currentSearch = getSearchQuery();
            if (currentSearch.length() > 0) {
                lastSearchedHashtag = null;
                currentSearch = HashtagUtils.prependHashtagChar(currentSearch);
                lastSearchedHashtag = currentSearch;
            }
            onQueryChanged(currentSearch);
        }
    }

    @Override protected void onScrollStateChanged(int newState) {
        // Any scroll of the results dismisses the suggestions.
        hideHashtagsAutocomplete();
    }

    @Override
    public void onSearchViewReady() {
        // Arguments are applied here rather than in onViewCreated, so the query is written only
        // once the search view reports it is ready.
        checkArgumentsForHashtag();
    }

    private void checkArgumentsForHashtag() {
        Bundle args = getArguments();
        if (args != null) {
            String hashtagArgument = args.getString("hashtag");
            if (hashtagArgument != null && !TextUtils.isEmpty(hashtagArgument)) {
                hashtagArgument = HashtagUtils.prependHashtagChar(hashtagArgument);
                // Set before performSearch so that, when the hashtag found at the cursor equals
                // it, checkForNewHashtag hides suggestions instead of reloading them.
                lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtagArgument);
                setSearchQuery(hashtagArgument, false);
                performSearch(hashtagArgument);
                // Kept so drawHashtags can later scroll the strip to this hashtag's chip.
                selectedHashtag = hashtagArgument;
            }
        }
    }

    private void setupHashtags(View view) {
        userHashtags = view.findViewById(R.id.userHashtags);
        userHashtagsSeparator = view.findViewById(R.id.userHashtagsSeparator);
        hashtagsHorizontalScroll = view.findViewById(R.id.hashtagsHorizontalScroll);

        // The response is handled by CurrentUserDataCallback, which draws the chips.
        new FetchUserDetailsRequest(localStorageLazy.getValue().getLoggedInUserId(), new CurrentUserDataCallback()).execute();
    }

    private void setupHashtagsAutocomplete() {
        hashtagsAutocompleteAdapter = new HashtagsAutocompleteAdapter(new HashtagsAutocompleteRequestCreator(), new UiAvailabilityChecker(getLifecycleActivity()));
        hashtagsAutocompleteAdapter.setDataListener(new HashtagsAutocompleteDataCallback());
        hashtagsAutocompleteAdapter.setOnHashtagSelectedListener(new OnHashtagSelectedCallback());
        hashtagsAutocomplete = ((SearchFriendsFragment)getParentFragment()).getHashtagsAutocompleteView();
        // The list stays VISIBLE but starts at alpha 0. Show and hide compare alpha with 1f, so it
        // counts as hidden until showHashtagsAutocomplete runs.
        hashtagsAutocomplete.setVisibility(View.VISIBLE);
        hashtagsAutocomplete.setAlpha(0f);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getLifecycleActivity());
        hashtagsAutocomplete.setLayoutManager(layoutManager);
        hashtagsAutocomplete.setAdapter(hashtagsAutocompleteAdapter);
    }

    private void checkForNewHashtag() {
        // Only hashtag queries trigger suggestions. Results come back through
        // HashtagsAutocompleteDataCallback, which shows or hides the list.
        if (getLastSearchQuery().startsWith("#")) {
            String currentHashtag = findCurrentHashtagInQuery();
            if (!currentHashtag.equals(lastSearchedHashtag)) {
                lastSearchedHashtag = currentHashtag;
                hashtagsAutocompleteAdapter.reloadData();
            } else {
                hideHashtagsAutocomplete();
            }
        }
    }

    private void drawHashtags(final User logedInUser) {
        // Rebuilds the strip from scratch, one chip per user hashtag; strip and separator are
        // hidden when the user has none.
        userHashtags.removeAllViewsInLayout();
        LayoutInflater inflater = LayoutInflater.from(getLifecycleActivity());
        for (String hashtag : logedInUser.getHashtags()) {
            HashtagItemHolder holder = new HashtagItemHolder(
                    inflater.inflate(R.layout.user_hashtag_item, userHashtags, false),
                    new HashtagItemCallback()
            );
            holder.setData(hashtag, false);
            userHashtags.addView(holder.root, holder.getLayoutParamsForSearch());
        }

        hashtagsHorizontalScroll.setVisibility(userHashtags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        userHashtagsSeparator.setVisibility(userHashtags.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // The tooltip waits 500 ms, so showInstruction re-checks that the fragment is still
        // attached.
        userHashtags.postDelayed(new Runnable() {
            @Override public void run() {
                showInstruction();
            }
        }, 500);

        // Posted to the view's queue so it runs after the current pass, when
        // calculateHashtagItemsWidth can read chip widths.
        userHashtags.post(new Runnable() {
            @Override public void run() {
                scrollToHashtagIfNeeded(logedInUser);
            }
        });
    }

    private void showInstruction() {
        if (!isAdded() || getLifecycleActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        boolean hasHashtagFilter = args != null && !TextUtils.isEmpty(args.getString("hashtag"));
        // Shown only when the tab is visible, it was opened with a hashtag argument, and
        // Announcements still allows the tooltip.
        if (getUserVisibleHint() && hasHashtagFilter && Announcements.instance().shouldShowSearchHashtagTooltip()) {
            View hashtagToHighlight = getHashtagViewToHightlight();
            if (hashtagToHighlight != null) {
                new MaterialTapTargetPrompt.Builder(getLifecycleActivity())
                        .setTarget(hashtagToHighlight)
                        .setBackgroundColour(getResources().getColor(R.color.charcoalGray))
                        .setPrimaryText(R.string.announcements_profile_interests_add_interests_for_search)
                        .show();

                // Marks the tooltip seen both on the server and in Announcements.
                syncAnnouncementKeyForSearcher();
            }
        }
    }

    /**
     * Returns the first chip that is not selected, or null when every chip is selected or none
     * exist, in which case no tooltip appears.
     */
    private View getHashtagViewToHightlight() {
        int hashtagCount = userHashtags.getChildCount();
        for (int idx = 0; idx < hashtagCount; idx++) {
            View hashtag = userHashtags.getChildAt(idx);
            if (!hashtag.isSelected()) {
                return hashtag;
            }
        }
        return null;
    }

    private void syncAnnouncementKeyForSearcher() {
        new SaveAnnouncementRequest("searchHashtagTooltip", new SimpleNetworkCallback<>()).execute();
        Announcements.instance().setSearchHashtagTooltipSeen();
    }

    private String findCurrentHashtagInQuery() {
        // Example: for "#cat #dog" with the cursor at 7 (after "#cat #d"), the start is 6 and the
        // end is 9, so "dog" goes to prepareHashtagForSaving. Without an input field the cursor
        // counts as 0.
        String query = getSearchQuery();
        AutoCompleteTextView editText = getSearchInput();
        int cursorPosition = 0;
        if (editText != null) {
            cursorPosition = editText.getSelectionStart();
        }
        int startPosition = getHashtagStartIndex(query, cursorPosition);
        int endPosition = getHashtagEndIndex(query, cursorPosition);
        String currentHashtag = query.substring(startPosition, endPosition);
        currentHashtag = HashtagUtils.prepareHashtagForSaving(currentHashtag);
        return currentHashtag;
    }

    /**
	 * Get start hahstag position in query text, after which we want to search for related hashtags.
	 */
    private int getHashtagStartIndex(String query, int cursorPosition) {
        int result = -1;
        int searchPosition = cursorPosition;
        // Walks left from the cursor and returns the index just after the nearest '#'. For "#ab",
        // a cursor at 3 gives 1.
        while (searchPosition > 0 && result == -1) {
            if (query.substring(searchPosition - 1, searchPosition).equals("#")) {
                result = searchPosition;
            } else {
                searchPosition--;
            }
        }
        // With no '#' before the cursor, the hashtag starts at the beginning of the query.
        if (result == -1) {
            result = 0;
        }
        return result;
    }

    /**
     * Returns the index of the first space at or after the cursor, or the query length when there
     * is none.
     */
    private int getHashtagEndIndex(String query, int cursorPosition) {
        int result = query.length();
        int searchPosition = cursorPosition;
        while (searchPosition < result) {
            if (query.substring(searchPosition, searchPosition + 1).equals(" ")) {
                result = searchPosition;
                break;
            }
            searchPosition++;
        }
        return result;
    }

    private void selectHashtagsFromQuery() {
        String query = getLastSearchQuery();
        String[] hashTags = query.split(" ");

        // Everything is cleared first, so chips whose words were removed from the query lose their
        // selection.
        unselectHashtags();
        for (String hashtag : hashTags) {
            // A chip is selected only when its view tag equals a whole space-separated word of the
            // last search query.
            View hashtagView = userHashtags.findViewWithTag(hashtag);
            if (hashtagView != null) {
                hashtagView.setSelected(true);
            }
        }
    }

    private void unselectHashtags() {
        int hashtagsCount = userHashtags.getChildCount();
        for (int idx = 0; idx < hashtagsCount; idx++) {
            userHashtags.getChildAt(idx).setSelected(false);
        }
    }

    /**
     * Removes every word equal to rawHashtag if present, otherwise appends it. Example: with "#a
     * #b", clicking "#b" leaves "#a", and clicking "#c" gives "#a #b #c".
     */
    private void toggleHashtagFromQuery(String rawHashtag) {
        String currentQuery = getLastSearchQuery();
        String[] queryHashtags = currentQuery.split(" ");
        currentQuery = "";
        boolean found = false;
        for (String hashtag : queryHashtags) {
            if (hashtag.equals(rawHashtag)) {
                found = true;
            } else {
                currentQuery += (currentQuery.length() == 0 ? "" : " ") + hashtag;
            }
        }
        if (found) {
            setLastSearchQuery(currentQuery);
        } else {
            setLastSearchQuery(getLastSearchQuery() + (TextUtils.isEmpty(getLastSearchQuery()) ? "" : " ") + rawHashtag);
        }
        setSearchQuery(getLastSearchQuery(), false);
    }

    private void hideHashtagsAutocomplete() {
        // Animates only when fully shown. The list slides up by its own height and fades, and the
        // adapter is cleared at the end so rows stay visible while fading.
        if (hashtagsAutocomplete != null && hashtagsAutocomplete.getAlpha() == 1f) {
            hashtagsAutocomplete.animate()
                    .translationY(-hashtagsAutocomplete.getHeight())
                    .alpha(0)
                    .withEndAction(new Runnable() {
                        @Override public void run() {
                            hashtagsAutocompleteAdapter.clear();
                        }
                    });
        }
    }

    private void showHashtagsAutocomplete() {
        // Posted so the height is measured before the list is moved above its place; it then
        // slides down and fades in.
        if (hashtagsAutocomplete != null && hashtagsAutocomplete.getAlpha() != 1f) {
            hashtagsAutocomplete.post(new Runnable() {
                @Override public void run() {
                    hashtagsAutocomplete.setTranslationY(-hashtagsAutocomplete.getHeight());
                    hashtagsAutocomplete.animate().translationY(0).alpha(1);
                }
            });
        }
    }

    private void scrollToHashtagIfNeeded(User user) {
        if (selectedHashtag == null) {
            return;
        }

        // Scrolling is skipped when no hashtag came in the arguments or the user does not have it.
        final int hashtagIndex = searchHashtagIndex(selectedHashtag, user.getHashtags());
        if (hashtagIndex == -1) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int hashtagItemsWidth = calculateHashtagItemsWidth(hashtagIndex);

        // Example: a 1080 px screen and 1300 px up to the chip's right edge scroll the strip by
        // 220 px, bringing that edge to the screen edge.
        if (screenWidth < hashtagItemsWidth) {
            hashtagsHorizontalScroll.scrollBy(hashtagItemsWidth - screenWidth, 0);
        }
    }

    private int calculateHashtagItemsWidth(int hashtagIndex) {
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.hashtag_item_holder_right_margin);
        // Sums the side padding plus width and right margin of every chip from 0 through
        // hashtagIndex inclusive.
        int totalWidth = getResources().getDimensionPixelSize(R.dimen.hashtagsHorizontalScrollSidePadding);
        for (int i = 0; i <= hashtagIndex; i++) {
            View hashtagView = userHashtags.getChildAt(i);
            totalWidth += hashtagView.getWidth() + rightMargin;
        }
        return totalWidth;
    }

    /**
     * Returns the first exact, case-sensitive match, or -1. The userHashtags parameter is the
     * user's hashtag strings and hides the chip-layout field of the same name.
     */
    private int searchHashtagIndex(String searchFilter, List<String> userHashtags) {
        if (searchFilter.startsWith("#")) { // Hashtags can include or not # character ...
            searchFilter = searchFilter.substring(1);
        }

        for (int i = 0; i < userHashtags.size(); i++) {
            if (userHashtags.get(i).equals(searchFilter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps the query word equal to '#' + lastSearchedHashtag for the chosen suggestion, or
     * appends the suggestion if no word matches, then restores the cursor and hides the list.
     */
    private final class OnHashtagSelectedCallback implements HashtagAutocompleteHolder.OnHashtagSelectedListener {
        @Override
        public void onHashtagSelected(String hashtag) {
            if (lastSearchedHashtag == null) {
                // Null counts as empty so its length and prefix can be taken.
                lastSearchedHashtag = "";
            }

            int startLength = lastSearchedHashtag.length();
            String prefixedHashtag = HashtagUtils.prependHashtagChar(lastSearchedHashtag);
            AutoCompleteTextView editText = getSearchInput();

            int startPosition = 0;
            if (editText != null) {
                startPosition = editText.getSelectionStart();
            }

            boolean found = false;
            String query = getLastSearchQuery();
            String[] hashtagsInQuery = query.split(" ");
            query = "";
            for (String hashtagInQuery : hashtagsInQuery) {
                if (hashtagInQuery.equals(prefixedHashtag)) {
                    query += (query.length() == 0 ? "" : " ") + hashtag;
                    found = true;
                } else {
                    query += (query.length() == 0 ? "" : " ") + hashtagInQuery;
                }
            }
            if (found) {
                setLastSearchQuery(query);
            } else {
                setLastSearchQuery(getLastSearchQuery() + (TextUtils.isEmpty(getLastSearchQuery()) ? "" : " ") + hashtag);
            }
            lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
            setSearchQuery(getLastSearchQuery(), false);
            if (editText != null) {
                try {
                    // After a replacement the cursor moves by the change in lastSearchedHashtag
                    // length, e.g. growing from 2 to 3 characters moves a cursor at 3 to 4. It is
                    // capped at the text length, and IndexOutOfBoundsException is ignored.
                    editText.setSelection(Math.min(editText.length(),
                            startPosition + (found ? lastSearchedHashtag.length() - startLength : 0)));
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
            hideHashtagsAutocomplete();
        }
    }

    private class HashtagsAutocompleteRequestCreator implements PaginatedDataArray.PaginatedRequestCreator<HashtagItem> {
        @Override
        public PaginatedRequest<HashtagItem> createRequest() {
            // Reads the field when each request is created, so it must be updated before
            // reloadData, as checkForNewHashtag does.
            return new HashtagSearchRequest(lastSearchedHashtag);
        }
    }

    private class HashtagsAutocompleteDataCallback implements PaginatedAdapter.PaginatedAdapterListener {
        @Override
        public void onDataUpdateStarted() {
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            // The list appears only with results on a visible tab; otherwise it is hidden. The
            // error argument is not read.
            if (!hashtagsAutocompleteAdapter.isEmpty() && getUserVisibleHint()) {
                showHashtagsAutocomplete();
            } else {
                hideHashtagsAutocomplete();
            }
        }
    }

    @Override
    public void performSearch(String query) {
        super.performSearch(query);
        // The base search always runs; suggestion and chip sync are skipped once the fragment is
        // detached.
        if (isAdded()) {
            checkForNewHashtag();
            selectHashtagsFromQuery();
        }
    }

    @Override
    public void onRefresh() {
        performSearch(getLastSearchQuery());
    }

    @Override
    public void onQueryChanged(String newQuery) {
        // Example: "cat" goes through prependHashtagChar and lastSearchedHashtag is reset, so the
        // next check reloads suggestions. An empty query also resets it.
        if (newQuery.length() > 0 && !newQuery.startsWith("#")) {
            newQuery = HashtagUtils.prependHashtagChar(newQuery);
            lastSearchedHashtag = null;
        }
        if (newQuery.length() == 0) {
            lastSearchedHashtag = null;
        }
        hideHashtagsAutocomplete();
        // HashtagQueryValidator, given the new and last queries, decides the text written back.
        setSearchQuery(HashtagQueryValidator.validate(newQuery, getLastSearchQuery()), false);
        selectHashtagsFromQuery();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_by_hashtags;
    }

    private class CurrentUserDataCallback implements NetworkActionCallback<UserResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<UserResponse> response) {
            // Draws only while attached and with a result, then selects chips, because they did
            // not exist on earlier query changes.
            if (isAdded() && response.result != null) {
                User logedInUser = response.result.getUser();
                drawHashtags(logedInUser);
                selectHashtagsFromQuery();
            }
        }
    }

    private class HashtagItemCallback implements HashtagItemHolder.HashtagItemListener {
        @Override
        public void onHashtagRemoved(String hashtag) {
        }

        @Override
        public void onHashtagClick(String hashtag) {
            // Set before toggling so the autocomplete request uses the clicked hashtag.
            lastSearchedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
            toggleHashtagFromQuery(hashtag);
        }
    }

    @Override
    protected int getMinimumQueryLength() {
        // One character is enough to search in this tab; the free-text tab needs three.
        return 1;
    }
}
