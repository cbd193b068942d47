/*
 * Lists followed users with name, @uid, avatar and a button that marks or unmarks the user for
 * removal on the HomeActivity. The button's tag carries the UserDetails it belongs to, so one
 * shared listener serves every row. The button background mirrors the pending state: the follow
 * background while the user is marked for removal, the unfollow background otherwise. getView and
 * the listener both apply this rule, and the listener also updates the user's friend flag.
 */
package com.evverel.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.HomeActivity;
import com.evverel.R;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.model.UserDetails;

import java.util.List;

public class FriendAdapter extends ArrayAdapter<UserDetails> {
    private final int textViewResourceId;
    private final HomeActivity friendsActivity;
    private final List<UserDetails> items;

    public FriendAdapter(HomeActivity context, int textViewResourceId, List<UserDetails> items) {
        super(context, textViewResourceId, items);
        this.textViewResourceId = textViewResourceId;
        friendsActivity = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FriendHolder holder;
        if (row == null) {
            LayoutInflater inflater = friendsActivity.getLayoutInflater();

            row = inflater.inflate(textViewResourceId, parent, false);

            holder = new FriendHolder();
            holder.friendName = (TextView) row.findViewById(R.id.friendName);
            holder.friendUsername = (TextView) row.findViewById(R.id.friendUsername);
            holder.avatar = (ImageView) row.findViewById(R.id.icon);
            holder.button = ((Button) row.findViewById(R.id.unfollowButton));
            // Set once when the row is built; the user it acts on is read from the button tag,
            // which is updated on every bind.
            holder.button.setOnClickListener(removeButtonClickListener);

            row.setTag(holder);
        } else {
            holder = (FriendHolder) row.getTag();
        }
        UserDetails friend = items.get(position);
        holder.friendName.setText(friend.getFullName());

        holder.friendUsername.setText("@" + friend.getUid());
        ImageUtils.loadImage(friend.getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);

        // Reset on every bind so a recycled button acts on the user the row shows now.
        holder.button.setTag(friend);
        if (friendsActivity.friendIsSetToBeRemoved(friend)) {
            holder.button.setBackgroundResource(R.drawable.button_follow_background);
        } else {
            holder.button.setBackgroundResource(R.drawable.button_unfollow_background);
        }

        return row;
    }

    /**
     * Toggles the pending removal: a marked user is unmarked and flagged as a friend again;
     * otherwise the user is marked and flagged as not a friend. The background is changed directly
     * on the clicked view instead of rebinding the row.
     */
    View.OnClickListener removeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetails friend = (UserDetails) v.getTag();
            if (friendsActivity.friendIsSetToBeRemoved(friend)) {
                friendsActivity.cancelRemovingFriend(friend);
                friend.setFriend(true);
                v.setBackgroundResource(R.drawable.button_unfollow_background);
            } else {
                friendsActivity.addFriendToBeRemoved(friend);
                v.setBackgroundResource(R.drawable.button_follow_background);
                friend.setFriend(false);
            }
        }
    };

    static class FriendHolder {
        TextView friendName;
        TextView friendUsername;
        ImageView avatar;
        Button button;
    }
}
