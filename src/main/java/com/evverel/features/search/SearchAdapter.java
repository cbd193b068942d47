/*
 * Feeds a RecyclerView from one flat list of SearchItem rows of many kinds. The view type is the
 * ordinal of the item's ViewType, and stable ids are the items' own item ids. Binding the row
 * seven from the end asks the LoadMoreListener for the next page. Mutators add, remove and update
 * rows and then refresh the whole list with notifyDataSetChanged. The follow and favorite updates
 * find rows by comparing item ids with String.hashCode of a user id.
 */
package com.evverel.features.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.features.follow.FollowAllSuggestionsClickListener;
import com.evverel.features.follow.UserToFollow;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * A no-op default lets onBindViewHolder call loadMore without a null check before a real
     * listener is set.
     */
    private LoadMoreListener loadMoreListener = new EmptyLoadMoreListener();
    /**
     * With 27 items, binding position 20 triggers loadMore. It fires every time that exact
     * position is bound, including when scrolling back. With fewer than 7 items the target is
     * negative and it never fires.
     */
    private final int CLOSE_TO_END_OFFSET = 7;

    private final List<SearchItem> items = new ArrayList<>(20);
    private LayoutInflater layoutInflater;
    private FollowAllSuggestionsClickListener followAllSuggestionsClickListener;

    public SearchAdapter() {
        // Stable ids need unique item ids. addAll skips duplicates, but add and add-at-position do
        // not check.
        setHasStableIds(true);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts the ordinal from getItemViewType back to the enum. Any kind without a case
        // throws IllegalArgumentException.
        switch (SearchItem.viewTypeFromInt(viewType)) {
            case FRIENDS_LIST_HEADER:
                return new ViewHolderFriendsHeader(getLayout(parent, R.layout.friends_list_header_layout));
            case SECTION_HEADER:
                return new ViewHolderHeader(getLayout(parent, R.layout.add_friends_section_header));
            case PYMK:
                return new ViewHolderPYMK(getLayout(parent, R.layout.item_person_you_may_know));
            case SOCIAL:
                return new ViewHolderSocial(getLayout(parent, R.layout.add_friends_social));
            case FRIEND_TO_FOLLOW:
                return new ViewHolderFriendToFollow(getLayout(parent, R.layout.friends_list_item_layout));
            case FRIEND_TO_FOLLOW_CONTACT:
                return new ViewHolderFriendContactToFollow(getLayout(parent, R.layout.friends_list_item_layout));
            case FRIEND:
                return new ViewHolderFriend(getLayout(parent, R.layout.friends_list_item_layout));
            case FOLLOW_ALL:
                // The holder stores the listener held at creation time. A later
                // setFollowAllClickListener call does not reach holders that already exist.
                return new ViewHolderFollowAllSuggestedUsers(getLayout(parent, R.layout.item_follow_suggestions_follow_all), this.followAllSuggestionsClickListener);
            case USER_TO_FOLLOW:
                return new ViewHolderSuggestedUserToFollow(getLayout(parent, R.layout.friends_list_item_layout));
            case EMPTY_VIEW_USER_TO_FOLLOW:
                return new ViewHolderWallSuggestedUserToFollow(getLayout(parent, R.layout.friends_list_item_layout));
            case EMPTY_VIEW_HEADER:
                return new ViewHolderEmptyViewHeader(getLayout(parent, R.layout.empty_view_header));
            case EMPTY_VIEW_FIND_FRIENDS:
                return new ViewHolderEmptyViewFindFriends(getLayout(parent, R.layout.empty_view_find_friends));
            default:
                throw new IllegalArgumentException("Wrong view type for SearchAdapter (" + viewType + ")");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemCount() - CLOSE_TO_END_OFFSET == position) {
            loadMoreListener.loadMore();
        }
        // Suggested-user holders take the typed item, so the row at that position must be a
        // SearchItemSuggestedUserToFollow, or the cast throws.
        if (holder instanceof ViewHolderSuggestedUserToFollow) {
            ((ViewHolderSuggestedUserToFollow) holder).applyFollowSuggestion((SearchItemSuggestedUserToFollow) items.get(position));
        } else {
            holder.applyData(items.get(position));
        }
    }

    /**
     * Scans backward from lastPosition - 1 and returns the nearest SECTION_HEADER. With headers at
     * 0 and 5, lastPosition 5 scans 4 down to 0 and returns item 0. It returns null when
     * lastPosition is 0 or less, or when no header comes before it.
     */
    public SearchItemHeader findPreviousHeader(int lastPosition) {
        if (lastPosition > 0) {
            for (int i = lastPosition - 1; i >= 0; i--) {
                if (items.get(i).getViewType() == SearchItem.ViewType.SECTION_HEADER) {
                    return (SearchItemHeader) items.get(i);
                }
            }
        }
        return null;
    }

    private View getLayout(ViewGroup parent, int layoutId) {
        // Created once from the first parent's context and reused for all later inflations.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return layoutInflater.inflate(layoutId, parent, false);
    }

    public void add(SearchItem searchItem) {
        items.add(searchItem);
        notifyDataSetChanged();
    }

    public void add(int position, SearchItem searchItem) {
        items.add(position, searchItem);
        notifyDataSetChanged();
    }

    /**
     * Each item is checked against the list as it grows. So a duplicate id inside listItems itself
     * is also skipped: adding ids [3, 3] to an empty list keeps only the first 3.
     */
    public void addAll(List<? extends SearchItem> listItems) {
        for (SearchItem item : listItems) {
            if (!containsItemWithId(item.getItemId())) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private boolean containsItemWithId(int itemId) {
        for (SearchItem searchItem : items) {
            if (searchItem.getItemId() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loop does not stop at a match, so the last PYMK row with that id is returned. It returns
     * null if there is none.
     */
    public SearchItemPYMK findPymk(int itemId) {
        SearchItemPYMK searchItemPYMK = null;
        for (SearchItem searchItem : items) {
            if (searchItem.getItemId() == itemId && searchItem.getViewType() == SearchItem.ViewType.PYMK) {
                searchItemPYMK = (SearchItemPYMK) searchItem;
            }
        }
        return searchItemPYMK;
    }

    public boolean hasFriendWithId(int friendId) {
        for (SearchItem searchItem : items) {
            if (searchItem.isFriendWithId(friendId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first row with that id. The list is refreshed only when a row was found.
     */
    public void removeItemById(int itemId) {
        SearchItem item = findItemById(itemId);
        if (item != null) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(SearchItem item) {
        // Refreshes even when the item was not in the list.
        items.remove(item);
        notifyDataSetChanged();
    }

    SearchItem findItemById(int userId) {
        for(SearchItem searchItem : items) {
            if (searchItem.getItemId() == userId) {
                return searchItem;
            }
        }
        return null;
    }

    /**
     * Row ids are compared with userId.hashCode(), so user rows must use that hash as their item
     * id. Unfollowing also clears the favorite flag. Other row kinds with a matching id are left
     * alone, and the list refreshes only if something changed.
     */
    public void updateUserFollowing(String userId, boolean isFollowing) {
        boolean wasChanged = false;
        for (SearchItem searchItem : items) {
            if (searchItem.getItemId() == userId.hashCode()) {
                switch (searchItem.getViewType()) {
                    case FRIEND:
                        ((SearchItemFriend) searchItem).user.setFriend(isFollowing);
                        if (!isFollowing) {
                            ((SearchItemFriend) searchItem).user.setFavorite(false);
                        }
                        wasChanged = true;
                        break;
                    case FRIEND_TO_FOLLOW:
                    case FRIEND_TO_FOLLOW_CONTACT:
                        ((SearchItemFriendToFollow) searchItem).user.setFriend(isFollowing);
                        if (!isFollowing) {
                            ((SearchItemFriendToFollow) searchItem).user.setFavorite(false);
                        }
                        wasChanged = true;
                        break;
                }
            }
        }
        if (wasChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Matches rows the same way as updateUserFollowing, but sets only the favorite flag.
     */
    public void updateUserIsFavorite(String userId, boolean isFavorite) {
        boolean wasChanged = false;
        for (SearchItem searchItem : items) {
            if (searchItem.getItemId() == userId.hashCode()) {
                switch (searchItem.getViewType()) {
                    case FRIEND:
                        ((SearchItemFriend) searchItem).user.setFavorite(isFavorite);
                        wasChanged = true;
                        break;
                    case FRIEND_TO_FOLLOW:
                    case FRIEND_TO_FOLLOW_CONTACT:
                        ((SearchItemFriendToFollow) searchItem).user.setFavorite(isFavorite);
                        wasChanged = true;
                        break;
                }
            }
        }
        if (wasChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only FRIEND and FRIEND_TO_FOLLOW rows, contacts included, are set to following.
     * Suggested-user rows are untouched, and the list always refreshes.
     */
    void markAllFollowing() {
        for (SearchItem searchItem : items) {
            switch (searchItem.getViewType()) {
                case FRIEND:
                    ((SearchItemFriend) searchItem).user.setFriend(true);
                    break;
                case FRIEND_TO_FOLLOW:
                case FRIEND_TO_FOLLOW_CONTACT:
                    ((SearchItemFriendToFollow) searchItem).user.setFriend(true);
                    break;
            }
        }
        notifyDataSetChanged();
    }

    void removeItemAtPosition(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // viewTypeFromInt in onCreateViewHolder maps this ordinal back, so both directions depend
        // on the same enum order.
        return items.get(position).getViewType().ordinal();
    }

    @Override
    public long getItemId(int position) {
        // The int item id is widened to long for RecyclerView's stable ids.
        return items.get(position).getItemId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private final class EmptyLoadMoreListener implements LoadMoreListener {
        @Override
        public void loadMore() {
        }
    }

    public void setFollowAllClickListener(FollowAllSuggestionsClickListener followAllSuggestionsClickListener) {
        this.followAllSuggestionsClickListener = followAllSuggestionsClickListener;
    }

    /**
     * Builds a new list on each call, in display order.
     */
    public List<UserToFollow> getAllSuggestedUsersToFollow() {
        List<UserToFollow> list = new ArrayList<>();
        for (SearchItem item : items) {
            if (item instanceof SearchItemSuggestedUserToFollow) {
                list.add(((SearchItemSuggestedUserToFollow) item).getUserToFollow());
            }
        }
        return list;
    }

    /**
     * Once no suggested-user rows are left, their section header and follow-all row are removed
     * too. Each removal does nothing if that row is already gone.
     */
    void removeUserSuggestionItemsIfNeeded() {
        if (countUserSuggestionItems() == 0) {
            removeItemById(SearchItem.SUGGESTED_USERS_HEADER_ITEM_ID);
            removeItemById(SearchItem.FOLLOW_ALL_SUGGESTED_USERS_ITEM_ID);
        }
    }

    private int countUserSuggestionItems() {
        int count = 0;
        for (SearchItem item : items) {
            if (item instanceof SearchItemSuggestedUserToFollow) {
                count++;
            }
        }
        return count;
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
