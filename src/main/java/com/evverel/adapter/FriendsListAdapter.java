/*
 * Shows a list of users, one row each with avatar, full name, user id and an optional follow
 * button, recycling row views through a tagged holder. Because it extends CallbackBaseAdapter,
 * every change made through setItems, addItems, clear and markAllFollowing calls
 * notifyDataSetChanged, which also fires the data-set listener. The follow button appears only
 * when the flag from setFollowingActionVisibility is on, the user is not yet a friend and is not
 * the logged-in user. Taps on it go to the OnFollowClickListener, which falls back to a no-op when
 * none is given.
 */
package com.evverel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.model.domain.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class FriendsListAdapter extends CallbackBaseAdapter {
    /**
     * Receives the user whose follow button was tapped; the adapter itself does not change that
     * user's friend state.
     */
    public interface OnFollowClickListener {
        public void onFollowToggled(User user);
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<User> mItems;
    private int mLayoutId;
    private boolean mShowFollowingAction;
    /**
     * Never null: the constructor and applyFollowClickListener both put a no-op listener in place
     * of null, so click handlers call it without checks.
     */
    private OnFollowClickListener mListener;

    public FriendsListAdapter(Context context) {
        mItems = new ArrayList<User>();
        mShowFollowingAction = false;
        mListener = new EmptyFollowClickListener();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutId = R.layout.friends_list_item_layout;
    }

    /**
     * Returns this so it can be chained after the constructor. Only rows inflated after the call
     * use the new layout, because recycled rows keep the layout they were built with.
     */
    public FriendsListAdapter withLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    /**
     * Does not refresh the list; the flag is read the next time a row is bound.
     */
    public void setFollowingActionVisibility(boolean visible) {
        mShowFollowingAction = visible;
    }

    public void applyFollowClickListener(OnFollowClickListener listener) {
        mListener = listener == null ? new EmptyFollowClickListener() : listener;
    }

    /**
     * A null list is ignored and does not clear the adapter. The given list is kept by reference,
     * so later addItems and clear change the caller's list, and it must support addAll and clear.
     */
    public void setItems(List<User> items) {
        if (mItems == null || items == null) {
            return;
        }
        mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<User> items) {
        if (mItems == null || items == null) {
            return;
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mItems == null) {
            return;
        }
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Changes the User objects themselves, so anything else holding them sees isFriend true. After
     * the refresh each follow button is hidden, because visibility requires the user not to be a
     * friend.
     */
    public void markAllFollowing() {
        for(User user : mItems) {
            user.setFriend(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public User getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User current = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mLayoutId, null);
            holder = new Holder();
            setupHolder(convertView, holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        applyValues(holder, current);
        return convertView;
    }

    private void setupHolder(View convertView, Holder holder) {
        holder.mUserThumbnail = (ImageView) convertView.findViewById(R.id.imageViewFriendThumb);
        holder.mUserFullName = (TextView) convertView.findViewById(R.id.textViewFriendFullName);
        holder.mUserId = (TextView) convertView.findViewById(R.id.textViewFriendUserId);
        // May be null when a layout set through withLayout has no follow button; applyValues
        // checks for that.
        holder.mFollowAction = convertView.findViewById(R.id.friendFollowingAction);
        convertView.setTag(holder);
    }

    private void applyValues(Holder holder, User current) {
        applyAvatar(holder, current);
        holder.mUserFullName.setText(current.getFullName());
        holder.mUserId.setText(current.getUid());
        if (holder.mFollowAction != null) {
            setupFollowingAction(holder, current);
        }
    }

    /**
     * A null or empty URL shows the placeholder, which also replaces any image a recycled row
     * still holds.
     */
    private void applyAvatar(Holder holder, User current) {
        if (TextUtils.isEmpty(current.getAvatarThumbUrl())) {
            holder.mUserThumbnail.setImageResource(R.drawable.ic_empty_avatar);
        } else {
            ImageLoader.getInstance().displayImage(current.getAvatarThumbUrl(), holder.mUserThumbnail);
        }
    }

    private void setupFollowingAction(Holder holder, final User current) {
        // Example: another user, flag on, isFriend false gives VISIBLE; the same user with
        // isFriend true, or the logged-in user, gives GONE.
        final boolean visible = !isSelfProfile(current) && mShowFollowingAction && !current.isFriend();
        holder.mFollowAction.setVisibility(!visible ? View.GONE : View.VISIBLE);

        holder.mFollowAction.setBackgroundResource(current.isFriend() ? R.drawable.button_unfollow_background : R.drawable.button_follow_background);
        // A new listener is set on every bind and captures the row's current user, so a recycled
        // row reports the user it now shows.
        holder.mFollowAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFollowToggled(current);
            }
        });
    }

    /**
     * Fetches LocalStorage through Koin on each call and compares ids with equals, so a user with
     * a null uid throws here.
     */
    public boolean isSelfProfile(User user) {
        return user.getUid().equals(KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId());
    }

    private static class Holder {
        private ImageView mUserThumbnail;
        private TextView mUserFullName;
        private TextView mUserId;
        private View mFollowAction;
    }

    private class EmptyFollowClickListener implements OnFollowClickListener {
        @Override
        public void onFollowToggled(User user) {
            // do nothing
        }
    }
}
