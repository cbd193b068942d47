/*
 * Lists users, each with a follow toggle, backed by a list that starts empty and is filled through
 * the ArrayAdapter methods. Rows are inflated once and reused through a holder kept in the view
 * tag. Each visible button is tagged with its user, so the shared click listener can tell the
 * FriendOperationsListener to add or remove that friend, flip the local flag and ask it to restyle
 * the button. getView calls the listener for every visible button, so withListener has to be
 * called before rows are shown.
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

import com.evverel.R;
import com.evverel.util.image.ImageUtils;
import com.evverel.lib.model.UserDetails;

import java.util.ArrayList;

public class LikesAdapter extends ArrayAdapter<UserDetails> {
	private final LayoutInflater mLayoutInflater;
	/**
	 * Uid of the viewing user, whose own row gets no button; it is compared ignoring case.
	 */
	private String mUid;
	private FriendOperationsListener mFriendOperationsListener;

	final View.OnClickListener followButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final UserDetails user = (UserDetails) v.getTag();
			final boolean userIsFriend = user.isFriend();
			if (userIsFriend) {
				mFriendOperationsListener.onRemoveFriend(user.getUid());
			} else {
				mFriendOperationsListener.onAddFriend(user.getUid());
			}
			// The flag is flipped before the appearance callback, so the restyle sees the new
			// state.
			user.setFriend(!userIsFriend);

			mFriendOperationsListener.onUpdateFollowButtonAppearence(v);
		}
	};

	public LikesAdapter(final Context ctx, final String uid) {
		super(ctx, R.layout.list_item_friends, new ArrayList<UserDetails>());
		mLayoutInflater = LayoutInflater.from(ctx);
		this.mUid = uid;
	}

	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public LikesAdapter withListener(FriendOperationsListener friendOperationsListener) {
		this.mFriendOperationsListener = friendOperationsListener;
		return this;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		final FriendHolder holder;

		if (row == null) {
			row = mLayoutInflater.inflate(R.layout.list_item_friends, parent, false);
			holder = new FriendHolder();
			holder.friendName = (TextView) row.findViewById(R.id.friendName);
			holder.friendUsername = (TextView) row.findViewById(R.id.friendUsername);
			holder.avatar = (ImageView) row.findViewById(R.id.icon);
			holder.button = (Button) row.findViewById(R.id.unfollowButton);
			holder.button.setOnClickListener(followButtonClickListener);
			row.setTag(holder);
		} else {
			holder = (FriendHolder) row.getTag();
		}

		final UserDetails user = getItem(position);

		holder.friendName.setText(user.getFullName());
		holder.friendUsername.setText("@" + user.getUid());
		ImageUtils.loadImage(user.getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);

		// Inactive users and the viewer get no button; with mUid "Ann", the row for "ann" is GONE.
		// The tag is reset on every bind because a recycled row's button still refers to its
		// previous user.
		if (user.isActive() && !user.getUid().equalsIgnoreCase(mUid)) {
			holder.button.setTag(user);
			mFriendOperationsListener.onUpdateFollowButtonAppearence(holder.button);
			holder.button.setVisibility(View.VISIBLE);
		} else {
			holder.button.setVisibility(View.GONE);
		}

		return row;
	}

	class FriendHolder {
		TextView friendName;
		TextView friendUsername;
		ImageView avatar;
		Button button;
	}

	public interface FriendOperationsListener {

		void onRemoveFriend(String uid);

		void onAddFriend(String uid);

		void onUpdateFollowButtonAppearence(View v);
	}
}
