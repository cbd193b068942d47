/*
 * Feeds the friend grid and owns the selection state for it. Items come from PaginatedAdapter's
 * mItems, and mSelectedItems is a set of User objects. Rows read and change that set through a
 * UserSelectionHandler, while the fragment calls the applyUserSelection overloads and reads the
 * selected ids and users. Turning anonymity on prunes, from the selection, any user who does not
 * allow anonymous questions. Any invite item in the list gets its own view type and holder.
 */
package com.evverel.fragment.massquestion.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.clickactions.UserSelectionAction;
import com.evverel.models.user.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectFriendsAdapter extends PaginatedAdapter<User, BaseViewHolder<User>> {

    private static final int INVITE_FRIEND_ITEM = 972635;

    private Set<User> mSelectedItems;
    private boolean mIsInviteEnabled;
    private final UserSelectionAction.OnUserSelectedCallback mUserSelectionCallback;
    private boolean mIsAnonymityTurnedOn;

    public SelectFriendsAdapter(UserSelectionAction.OnUserSelectedCallback selectionCallback,
                                boolean isAnonymityTurnedOn) {
        mSelectedItems = new HashSet<>();
        mUserSelectionCallback = selectionCallback;
        mIsAnonymityTurnedOn = isAnonymityTurnedOn;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item flagged as the add-friends entry gets the invite view type; all other items use
        // the base class's type.
        return getItem(position).isAddFriendsItem() ? INVITE_FRIEND_ITEM : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder<User> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<User> viewHolder;
        switch (viewType) {
            case INVITE_FRIEND_ITEM:
                View inviteFriendsView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_select_friend_invite, parent, false);
                viewHolder = new InviteFriendViewHolder(inviteFriendsView);
                break;

            default:
                View defaultView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_grid_user, parent, false);
                viewHolder = new SelectableFriendViewHolder(defaultView,
                    getUserSelectionChecker(), mUserSelectionCallback).withAnonymityTurnedOn(mIsAnonymityTurnedOn);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<User> holder, int position) {
        // The enable and anonymity flags must be set before applyData, because applyData reads
        // them.
        super.onBindViewHolder(holder, position);

        if (holder instanceof SelectableFriendViewHolder) {
            ((SelectableFriendViewHolder) holder).setIsAnonymityOn(mIsAnonymityTurnedOn);
        }
        if (holder instanceof InviteFriendViewHolder) {
            ((InviteFriendViewHolder) holder).setIsInviteEnabled(mIsInviteEnabled);
        }
        holder.applyData(getItem(position));
    }

    public void applyUserSelection(String userId, boolean isSelected) {
        for (User item : mItems) {
            // The uid match ignores case. The list overload below uses List.contains, which
            // matches uids exactly.
            if (userId.equalsIgnoreCase(item.getUid())) {
                if (isSelected) {
                    mSelectedItems.add(item);
                } else {
                    mSelectedItems.remove(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void applyUserSelection(List<String> users, boolean isSelected) {
        for (User item : mItems) {
            if (users.contains(item.getUid())) {
                if (isSelected) {
                    mSelectedItems.add(item);
                } else {
                    mSelectedItems.remove(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void applyUserSelection(@NonNull User user, boolean isSelected) {
        // A user not in the current items is ignored, even when deselecting, but the whole grid is
        // still redrawn.
        if (mItems.contains(user)) {
            if (isSelected) {
                mSelectedItems.add(user);
            } else {
                mSelectedItems.remove(user);
            }
        }
        notifyDataSetChanged();
    }

    public void setIsInviteEnabled(boolean isInviteEnabled) {
        mIsInviteEnabled = isInviteEnabled;
    }

    public void setIsAnonymityTurnedOn(boolean isAnonymityTurnedOn) {
        mIsAnonymityTurnedOn = isAnonymityTurnedOn;
        // When anonymity is turned on, the selection loses every current item whose user does not
        // allow anonymous questions. Turning it off restores nothing.
        if(!mItems.isEmpty()){
            for(User friend: mItems) {
                if(isAnonymityTurnedOn && !friend.hasAllowedAnonymousQuestions()) {
                    mSelectedItems.remove(friend);
                }
            }
        }
        // This second pass also removes selected users who are no longer in mItems, for example
        // after a new search replaced the list.
        updateSelectedUsersByAnonymityFlag(isAnonymityTurnedOn);
        notifyDataSetChanged();
    }

    private void updateSelectedUsersByAnonymityFlag(boolean isAnonymityTurnedOn) {
        if(!mSelectedItems.isEmpty()) {
            Iterator<User> iterator = mSelectedItems.iterator();
            while (iterator.hasNext()) {
                User selectedUser = iterator.next();
                if(!selectedUser.hasAllowedAnonymousQuestions() && isAnonymityTurnedOn) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The ids come from a HashSet, so their order is not defined.
     */
    public ArrayList<String> getSelectedUserIds() {
        ArrayList<String> selectedUsers = new ArrayList<>();
        for (User item : mSelectedItems) {
            selectedUsers.add(item.getUid());
        }
        return selectedUsers;
    }

    public List<User> getSelectedUsers() {
        return new ArrayList<>(mSelectedItems);
    }

    public boolean hasSelectedUserWithDisabledAnonymousQuestions() {
        List<User> selectedUserList = getSelectedUsers();
        for(User user : selectedUserList) {
            if(!user.hasAllowedAnonymousQuestions()) {
                return true;
            }
        }
        return false;
    }

    public boolean isUserSelected(@NonNull User user) {
        return mSelectedItems.contains(user);
    }

    public UserSelectionHandler getUserSelectionChecker() {
        // Gives each row a handle back into this adapter, so all rows read and change the same
        // selection set.
        return new UserSelectionHandler() {
            @Override
            public boolean isUserSelected(@NonNull User user) {
                return SelectFriendsAdapter.this.isUserSelected(user);
            }

            @Override
            public void applyUserSelection(User user, boolean isUserSelected) {
                SelectFriendsAdapter.this.applyUserSelection(user, isUserSelected);
            }
        };
    }

    public interface UserSelectionHandler {
        boolean isUserSelected(@NonNull User user);
        void applyUserSelection(User user, boolean isUserSelected);
    }

}
