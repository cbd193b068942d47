/*
 * Holds the ordered list of items behind the search screen's RecyclerView and maps each item to a
 * layout and view holder by its view type. getItemViewType passes the type's ordinal, and
 * onCreateViewHolder turns it back into a type to pick the holder. Item ids double as stable
 * RecyclerView ids, and the lookup, update and remove helpers find items by id. Every change to
 * the list calls notifyDataSetChanged, and binding a position near the end asks the load-more
 * listener for the next page.
 */
package com.evverel.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.follow.FollowAllSuggestionsClickListener;
import com.evverel.follow.UserToFollow;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Distance from the end at which binding triggers loadMore.
     */
    private final int CLOSE_TO_END_OFFSET = 7;

    private final List<SearchItem> items = new ArrayList<>(20);
    /**
     * A no-op default, so onBindViewHolder never needs a null check before a listener is set.
     */
    private LoadMoreListener loadMoreListener = new EmptyLoadMoreListener();
    private LayoutInflater layoutInflater;
    /**
     * Passed to a "follow all" holder only when that holder is created, so it must be set before
     * the list is first shown; later changes do not reach existing holders.
     */
    private FollowAllSuggestionsClickListener followAllSuggestionsClickListener;

    public SearchAdapter() {
        // Stable ids come from SearchItem.getItemId, so ids should be unique. addAll skips
        // duplicates, but add and add(position, item) do not check.
        setHasStableIds(true);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several types share friends_list_item_layout and differ only in the holder class. An
        // unknown ordinal throws.
        switch (SearchItem.viewTypeFromInt(viewType)) {
            case FRIENDS_LIST_HEADER:
                View friendHeaderView = getLayout(parent, R.layout.friends_list_header_layout);
                return new ViewHolderFriendsHeader(friendHeaderView);
            case SECTION_HEADER:
                View headerView = getLayout(parent, R.layout.add_friends_section_header);
                return new ViewHolderHeader(headerView);
            case PYMK:
                View pYMKView = getLayout(parent, R.layout.item_person_you_may_know);
                return new ViewHolderPYMK(pYMKView);
            case SOCIAL:
                View facebookView = getLayout(parent, R.layout.add_friends_social);
                return new ViewHolderSocial(facebookView);
            case FRIEND_TO_FOLLOW:
                View friendToFollowView = getLayout(parent, R.layout.friends_list_item_layout);
                return new ViewHolderFriendToFollow(friendToFollowView);
            case FRIEND_TO_FOLLOW_CONTACT:
                View friendToFollowContactView = getLayout(parent, R.layout.friends_list_item_layout);
                return new ViewHolderFriendContactToFollow(friendToFollowContactView);
            case FRIEND:
                View friendView = getLayout(parent, R.layout.friends_list_item_layout);
                return new ViewHolderFriend(friendView);
            case FOLLOW_ALL:
                View followAllView = getLayout(parent, R.layout.item_follow_suggestions_follow_all);
                return new ViewHolderFollowAllSuggestedUsers(followAllView, followAllSuggestionsClickListener);
            case USER_TO_FOLLOW:
                View suggestedUserToFollowView = getLayout(parent, R.layout.friends_list_item_layout);
                return new ViewHolderSuggestedUserToFollow(suggestedUserToFollowView);
            case EMPTY_VIEW_USER_TO_FOLLOW:
                View wallSuggestedUserToFollowView = getLayout(parent, R.layout.friends_list_item_layout);
                return new ViewHolderWallSuggestedUserToFollow(wallSuggestedUserToFollowView);
            case EMPTY_VIEW_HEADER:
                View emptyHeaderView = getLayout(parent, R.layout.empty_view_header);
                return new ViewHolderEmptyViewHeader(emptyHeaderView);
            case EMPTY_VIEW_FIND_FRIENDS:
                View emptyFindFriendsView = getLayout(parent, R.layout.empty_view_find_friends);
                return new ViewHolderEmptyViewFindFriends(emptyFindFriendsView);
            default:
                throw new IllegalArgumentException("Wrong view type for SearchAdapter (" + viewType + ")");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Fires once, when binding the position exactly seven from the end; for example, with 27
        // items binding position 20 calls loadMore. With fewer than seven items the target is
        // negative and loadMore is never called from here.
        if (getItemCount() - CLOSE_TO_END_OFFSET == position) {
            loadMoreListener.loadMore();
        }
        // This cast assumes the item at this position is a SearchItemSuggestedUserToFollow; other
        // holders take the generic item.
        if (holder instanceof ViewHolderSuggestedUserToFollow) {
            ((ViewHolderSuggestedUserToFollow) holder).applyFollowSuggestion(((SearchItemSuggestedUserToFollow)items.get(position)));
        }
        else {
            holder.applyData(items.get(position));
        }
    }

    @Nullable
    public SearchItemHeader findPreviousHeader(int itemPosition) {
        if (itemPosition > 0) {
            for (int i = itemPosition - 1; i >= 0; i--) {
                if (items.get(i).getViewType() == SearchItem.ViewType.SECTION_HEADER) {
                    return (SearchItemHeader) items.get(i);
                }
            }
        }
        return null;
    }

    private View getLayout(ViewGroup parent, int layout) {
        // The inflater is created from the first parent's context and reused for every later view.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return layoutInflater.inflate(layout, parent, false);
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
     * Each id is checked against the list as it grows, so duplicates inside the collection are
     * skipped as well as ones already present. The check is a linear scan per element.
     */
    public void addAll(List<? extends SearchItem> collection) {
        for (SearchItem searchItem : collection) {
            if (!containsItemWithId(searchItem.getItemId())) {
                items.add(searchItem);
            }
        }

        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private boolean containsItemWithId(int id) {
        for (SearchItem item : items) {
            if (item.getItemId() == id)
                return true;
        }
        return false;
    }

    /**
     * Matches both id and PYMK type, and keeps scanning, so the last match wins; returns null when
     * none matches.
     */
    public SearchItemPYMK findPymk(int pymkId) {
        SearchItemPYMK searchItem = null;
        for (SearchItem item : items) {
            if (item.getItemId() == pymkId && item.getViewType() == SearchItem.ViewType.PYMK) {
                searchItem = (SearchItemPYMK) item;
            }
        }
        return searchItem;
    }

    public boolean hasFriendWithId(int friendId) {
        for (SearchItem item : items) {
            if (item.isFriendWithId(friendId))
                return true;
        }
        return false;
    }

    /**
     * Does nothing, and sends no notification, when no item has that id.
     */
    public void removeItemById(int id) {
        final SearchItem item = findItemById(id);

        if (null != item) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even if the item was not in the list.
     */
    public void removeItem(SearchItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Nullable
    SearchItem findItemById(int id) {
        SearchItem item = null;
        for (SearchItem searchItem : items) {
            if (searchItem.getItemId() == id) {
                item = searchItem;
                break;
            }
        }
        return item;
    }

    /**
     * Items are matched by the hash code of the user id string, so only items whose id equals that
     * hash are touched. Unfollowing also clears the favorite flag. Other view types with a
     * matching id are left unchanged.
     */
    public void updateUserFollowing(final String userId, final boolean friend) {
        boolean itemsUpdated = false;

        for (SearchItem item : items) {
            if (item.getItemId() == userId.hashCode()) {
                switch (item.getViewType()) {
                    case FRIEND_TO_FOLLOW:
                    case FRIEND_TO_FOLLOW_CONTACT:
                        SearchItemFriendToFollow friendToFollow = (SearchItemFriendToFollow) item;
                        friendToFollow.user.setFriend(friend);
                        if (!friend) {
                            friendToFollow.user.setFavorite(false);
                        }
                        itemsUpdated = true;
                        break;
                    case FRIEND:
                        final SearchItemFriend itemFriend = (SearchItemFriend) item;
                        itemFriend.user.setFriend(friend);
                        if (!friend) {
                            itemFriend.user.setFavorite(false);
                        }
                        itemsUpdated = true;
                        break;
                }
            }
        }

        if (itemsUpdated) {
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same hash-code match and the same three view types as updateUserFollowing; notifies
     * only if some item changed.
     */
    public void updateUserIsFavorite(final String userId, final boolean isFavorite) {
        boolean itemsUpdated = false;

        for (SearchItem item : items) {
            if (item.getItemId() == userId.hashCode()) {
                switch (item.getViewType()) {
                    case FRIEND_TO_FOLLOW:
                    case FRIEND_TO_FOLLOW_CONTACT:
                        ((SearchItemFriendToFollow) item).user.setFavorite(isFavorite);
                        itemsUpdated = true;
                        break;
                    case FRIEND:
                        ((SearchItemFriend) item).user.setFavorite(isFavorite);
                        itemsUpdated = true;
                        break;
                }
            }
        }

        if (itemsUpdated) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every friend-type item as followed and always notifies, even when the list has none.
     */
    void markAllFollowing() {
        for (SearchItem item : items) {
            switch (item.getViewType()) {
                case FRIEND_TO_FOLLOW:
                case FRIEND_TO_FOLLOW_CONTACT:
                    ((SearchItemFriendToFollow) item).user.setFriend(true);
                    break;
                case FRIEND:
                    ((SearchItemFriend) item).user.setFriend(true);
                    break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    void removeItemAtPosition(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType().ordinal();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setFollowAllClickListener(FollowAllSuggestionsClickListener followAllSuggestionsClickListener) {
        this.followAllSuggestionsClickListener = followAllSuggestionsClickListener;
    }

    /**
     * Returns a new list in adapter order, so changing it leaves the adapter untouched.
     */
    public List<UserToFollow> getAllSuggestedUsersToFollow() {
        List<UserToFollow> suggestions = new ArrayList<>();

        for (SearchItem item : items) {
            if (item instanceof SearchItemSuggestedUserToFollow) {
                suggestions.add(((SearchItemSuggestedUserToFollow) item).getUserToFollow());
            }
        }

        return suggestions;
    }

    /**
     * Runs after suggestions are removed. The two extra items are dropped only when no
     * suggested-user item remains.
     */
    void removeUserSuggestionItemsIfNeeded() {
        int suggestionsCount = countUserSuggestionItems();
        if (suggestionsCount == 0) {
            // ids of the "follow all" item and the suggested users header
            removeItemById(0);
            removeItemById(-3);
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

    private final class EmptyLoadMoreListener implements LoadMoreListener {
        @Override
        public void loadMore() {
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
