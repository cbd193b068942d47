/*
 * Shows friends in a side list with full name, handle and avatar. On first use getView inflates
 * the row and caches its three views in a FriendHolder stored as the tag, then on every call
 * rebinds the item at the given position.
 */
package com.evverel.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.util.image.ImageUtils;
import com.evverel.lib.model.UserDetails;

import java.util.List;

public class SideViewFriendAdapter extends ArrayAdapter<UserDetails> {
	private final int textViewResourceId;
	private final Context context;
	private final List<UserDetails> items;

	public SideViewFriendAdapter(Context context, int textViewResourceId,
			List<UserDetails> items) {
		super(context, textViewResourceId, items);
		this.textViewResourceId = textViewResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FriendHolder holder = null;

		if (row == null) {
			// Because of this cast the adapter works only when built with an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(textViewResourceId, parent, false);
			holder = new FriendHolder();
			holder.fullName = (TextView) row.findViewById(R.id.fullname);
			holder.username = (TextView) row.findViewById(R.id.usernameInput);
			holder.avatar = (ImageView) row.findViewById(R.id.avatar);
			row.setTag(holder);
		} else {
			holder = (FriendHolder) row.getTag();
		}

		try {
			UserDetails item = items.get(position);
			holder.fullName.setText(item.getFullName());
			// The handle is the uid prefixed with an at sign, so a uid of abc shows as @abc.
			holder.username.setText("@" + item.getUid());

			ImageUtils.loadImage(item.getAvatarUrl(),
					R.drawable.avatar_missing, holder.avatar);
		} catch (Exception e) {
			Log.e("ERROR: " + e.getMessage(), "..");
			e.printStackTrace();
		}
		return row;
	}

	static class FriendHolder {
		TextView fullName;
		TextView username;
		ImageView avatar;
	}
}
