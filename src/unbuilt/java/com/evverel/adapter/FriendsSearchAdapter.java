/*
 * Shows user search results with a follow toggle on each row and handles follow clicks itself
 * instead of through a listener. setItems replaces the whole list, getAllUsers copies it out, and
 * doFollowAll marks every entry as a friend locally. Rows reuse a holder kept in the view tag.
 * Each bind tags the button with its user, hides it for the logged-in user and picks the follow or
 * unfollow background from the friend flag. A click calls AppUtils to add or remove the friend,
 * flips the flag and restyles the button.
 */
package com.evverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.EvverelApplication;
import com.evverel.R;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.model.UserDetails;
import com.evverel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchAdapter extends ArrayAdapter<UserDetails> implements View.OnClickListener {
    private static final String AT_SIGN = "@";

    private final LayoutInflater mLayoutInflater;

    public FriendsSearchAdapter(final Context context) {
        super(context, R.layout.list_item_friends);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears first so old results never mix with new ones; an empty list leaves the adapter empty.
     */
    public void setItems(final List<UserDetails> items) {
        clear();
        for (final UserDetails user : items) {
            add(user);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's contents.
     */
    public List<UserDetails> getAllUsers() {
        final List<UserDetails> results = new ArrayList<UserDetails>();
        for (int i = 0; i < getCount(); i++) {
            results.add(getItem(i));
        }
        return results;
    }

    /**
     * Only flips the local flags and sends nothing through AppUtils, then redraws so every button
     * shows the unfollow background.
     */
    public void doFollowAll() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setFriend(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final UserDetails currentUser = getItem(position);
        final FriendHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_friends, parent, false);
            holder = new FriendHolder();
            loadHolder(convertView, holder);
        }
        else {
            holder = (FriendHolder) convertView.getTag();
        }

        setupHolderValues(holder, currentUser);
        return convertView;
    }

    private void loadHolder(final View convertView, final FriendHolder holder) {
        holder.mFriendName = (TextView) convertView.findViewById(R.id.friendName);
        holder.mFriendUsername = (TextView) convertView.findViewById(R.id.friendUsername);
        holder.mAvatar = (ImageView) convertView.findViewById(R.id.icon);
        holder.mButton = (Button) convertView.findViewById(R.id.unfollowButton);
        // One listener, the adapter itself, serves every row's button and finds the user from the
        // button's tag.
        holder.mButton.setOnClickListener(this);
        convertView.setTag(holder);
    }

    private void setupHolderValues(final FriendHolder holder, final UserDetails currentUser) {
        holder.mFriendName.setText(currentUser.getFullName());
        holder.mFriendUsername.setText(AT_SIGN + currentUser.getUid());
        ImageUtils.loadImage(currentUser.getAvatarUrl(), R.drawable.avatar_missing, holder.mAvatar);

        holder.mButton.setTag(currentUser);
        // updateFollowButtonAppearance reads the user back from this tag, so it must be set first.
        // It is reset on each bind because a recycled row's button still refers to the previous
        // user.
        holder.mButton.setVisibility(isCurrentUser(currentUser) ? View.GONE : View.VISIBLE);
        updateFollowButtonAppearance(holder.mButton);
    }

    private void updateFollowButtonAppearance(final View button) {
        final boolean isFriend = ((UserDetails) button.getTag()).isFriend();
        button.setBackgroundResource(isFriend ? R.drawable.button_unfollow_background : R.drawable.button_follow_background);
    }

    @Override
    public void onClick(final View v) {
        final UserDetails user = (UserDetails) v.getTag();
        final boolean userIsFriend = user.isFriend();
        if (userIsFriend) {
            AppUtils.removeFriend(getApplicationContext(), user.getUid());
        }
        else {
            AppUtils.addFriend(getApplicationContext(), user.getUid());
        }
        // Flipped before restyling so the background matches the new state: clicking a friend
        // removes them and shows the follow background.
        user.setFriend(!userIsFriend);
        updateFollowButtonAppearance(v);
    }

    private boolean isCurrentUser(final UserDetails user) {
        // With no logged-in user, no row counts as the current user and every button is shown.
        final UserDetails loggedUser = ((EvverelApplication) getApplicationContext()).data.currentUser;
        return loggedUser != null && loggedUser.getUid().equalsIgnoreCase(user.getUid());
    }

    private Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    private class FriendHolder {

        private TextView mFriendName;
        private TextView mFriendUsername;
        private ImageView mAvatar;
        private Button mButton;
    }
}
