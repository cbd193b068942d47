/*
 * Shows users in a selection list where tapping a row selects or deselects that user on the owning
 * FriendsSelectionActivity, which holds the selection, its size limit and the counter. getView
 * binds name, @uid and avatar, resets unselected rows and passes the row's FriendHolder to
 * getUserDetails as the receiver. When details arrive, userDetailsReceived decides whether the row
 * can be picked. If the activity asks anonymously and the user does not allow anonymous questions,
 * the row is greyed, its avatar cover is shown and its click listener is removed. Otherwise it
 * takes selected or unselected colours and gets the shared listener back.
 */
package com.evverel.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.EvverelBaseActivity;
import com.evverel.FriendsSelectionActivity;
import com.evverel.R;
import com.evverel.util.image.ImageUtils;
import com.evverel.lib.model.UserDetails;

import java.util.List;

public class FriendsSelectionAdapter extends ArrayAdapter<UserDetails> {
    private final int textViewResourceId;
    private FriendsSelectionActivity selectFriendsActivity;
    private final List<UserDetails> items;

    public FriendsSelectionAdapter(FriendsSelectionActivity context, int textViewResourceId, List<UserDetails> items) {
        super(context, textViewResourceId, items);
        this.textViewResourceId = textViewResourceId;
        selectFriendsActivity = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        FriendHolder holder;
        if (row == null) {
            LayoutInflater inflater = selectFriendsActivity.getLayoutInflater();

            row = inflater.inflate(textViewResourceId, parent, false);

            holder = new FriendHolder();
            holder.setSelectFriendsActivity(selectFriendsActivity);

            holder.layout = row;
            holder.friendName = (TextView) row.findViewById(R.id.friendName);
            holder.friendUsername = (TextView) row.findViewById(R.id.friendUsername);
            holder.avatar = (ImageView) row.findViewById(R.id.icon);
            holder.avatarCover = row.findViewById(R.id.avatar_cover);

            row.setTag(holder);
        } else {
            holder = (FriendHolder) row.getTag();
        }

        // Put back on every bind because userDetailsReceived may have cleared it while the row
        // showed a user who could not be selected.
        holder.layout.setOnClickListener(onClickListener);

        UserDetails user = items.get(position);
        // Only the unselected look is reset here; a row for a selected user keeps its current
        // colours until userDetailsReceived applies the selected style.
        if (!selectFriendsActivity.isSelected(user)) {
            holder.setNotSelected();
        }
        // uid must be set before getUserDetails is called so the reply can be matched to this row.
        holder.uid = user.getUid();
        holder.friendName.setText(user.getFullName());

        holder.friendUsername.setText("@" + user.getUid());
        ImageUtils.loadImage(user.getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);

        selectFriendsActivity.getUserDetails(user.getUid(), holder);

        return row;
    }

    /**
     * One listener shared by all rows; it reads the FriendHolder from the clicked view's tag,
     * which is the row itself. Checks run in order: a selected user is deselected, a new pick is
     * refused with a message once the list is full, and otherwise the user is selected. The
     * counter is refreshed in all three cases.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FriendHolder holder = (FriendHolder) v.getTag();
            if (selectFriendsActivity.isSelected(holder.uid)) {
                selectFriendsActivity.cancelSelection(holder.uid);
                holder.setNotSelected();
            } else if (selectFriendsActivity.selectedUsersListIsFull()) {

                // The limit FriendsSelectionActivity.MAX_SELECTED_USERS is formatted into the
                // localized message.
                selectFriendsActivity.displayMessage(String.format(getContext().getString(R.string.wall_ask_friends_you_can_not_select_more_friends), FriendsSelectionActivity.MAX_SELECTED_USERS));
            } else {
                selectFriendsActivity.selectUser(holder.uid);
                holder.setSelected();
            }
            selectFriendsActivity.updateCounter();
        }
    };

    /**
     * Row holder that also receives user details; it keeps its own reference to the activity to
     * read colours and selection state.
     */
    private class FriendHolder implements EvverelBaseActivity.UserDetailsReceiver {
        public FriendsSelectionActivity selectFriendsActivity;
        public TextView friendName;
        public TextView friendUsername;
        public ImageView avatar;
        public View avatarCover;
        public View layout;
        public String uid;

        public void setSelectFriendsActivity(FriendsSelectionActivity fsa) {
            selectFriendsActivity = fsa;
        }

        public void setSelected() {
            friendName.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_selected_item_text));
            friendUsername.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_selected_item_text));
            layout.setBackgroundColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_selected_item_background));
            avatarCover.setVisibility(View.GONE);
        }

        public void setNotSelected() {
            friendName.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selected_item_full_name));
            friendUsername.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selected_item_username));
            layout.setBackgroundColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selected_item_background));
            avatarCover.setVisibility(View.GONE);
        }

        /**
         * Grey text with the avatar cover made visible marks a user who cannot be picked.
         */
        public void setNotSelectable() {
            layout.setBackgroundColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selected_item_background));
            friendName.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selectable_item_full_name));

            friendUsername.setTextColor(selectFriendsActivity.getResources().getColor(R.color.users_selection_not_selectable_item_username));
            avatarCover.setVisibility(View.VISIBLE);
        }

        @Override
        public void userDetailsReceived(UserDetails userDetails) {

            // Replies are matched by uid, ignoring case, so a reply for a user this recycled row
            // no longer shows is ignored.
            if (userDetails.getUid().equalsIgnoreCase(uid)) {
                // A user can be picked when they accept anonymous questions or the question is not
                // anonymous. For example, asking anonymously a user whose allowsAnonymousQuestion
                // is false leads to setNotSelectable and no click listener.
                if (userDetails.allowsAnonymousQuestion() || !selectFriendsActivity.isAskAnonymously()) {
                    if (selectFriendsActivity.isSelected(userDetails)) {
                        setSelected();
                    } else {
                        setNotSelected();
                    }
                    layout.setOnClickListener(onClickListener);
                } else {
                    setNotSelectable();
                    layout.setOnClickListener(null);
                }
            }
        }
    }
}
