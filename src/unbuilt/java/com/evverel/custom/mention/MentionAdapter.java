/*
 * Holds the user list for the mention drop-down, inflating friend-list rows and binding each one
 * through a MentionUserViewHolder cached in the row's tag. setUsers replaces the whole list, and
 * filter returns a new list of the held users whose uid contains the typed chunk, ignoring case.
 */
package com.evverel.custom.mention;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evverel.R;
import com.evverel.models.user.User;

import java.util.ArrayList;
import java.util.List;

public class MentionAdapter extends ArrayAdapter<User> {

    private final LayoutInflater mInflater;

    public MentionAdapter(Context context) {
        super(context, R.layout.friends_list_item_layout);
        mInflater = LayoutInflater.from(context);
    }

    public void setUsers(List<User> friends) {
        clear();
        addAll(friends);
    }

    /**
     * Matches on a substring, not a prefix: the chunk "an" matches the uids "anna" and "dan". An
     * empty chunk matches every user.
     */
    public List<User> filter(@NonNull String chunk) {
        List<User> results = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            User item = getItem(i);
            if (item.getUid().toLowerCase().contains(chunk.toLowerCase())) {
                results.add(item);
            }
        }
        return results;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MentionUserViewHolder holder;
        // A recycled row keeps its holder in the tag, so findViewById runs only once for each
        // inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friends_list_item_layout, parent, false);
            holder = new MentionUserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MentionUserViewHolder) convertView.getTag();
        }
        User user = getItem(position);
        holder.setUser(user);
        return convertView;
    }
}
