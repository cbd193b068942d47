/*
 * Supplies user rows for the mention drop-down. It keeps a separate source list of candidate users
 * and returns those whose uid or full name contains a query, ignoring case. It renders whichever
 * users were last passed to setUsers, reusing row views through a view holder kept in each row's
 * tag. The source list and the displayed items are independent, so filtering alone does not change
 * what is shown.
 */
package com.evverel.core.view.mention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.model.domain.user.User;

import java.util.ArrayList;
import java.util.List;

public class MentionAdapter extends ArrayAdapter<User> {

  private final LayoutInflater inflater;
  /**
   * Candidate pool searched by filter; setFilterSourceList replaces its whole contents, and it is
   * separate from the adapter's displayed items.
   */
  private List<User> filterSourceList = new ArrayList<>();

  public MentionAdapter(Context context) {
    super(context, R.layout.friends_list_item_layout);
    inflater = LayoutInflater.from(context);
  }

  public void setUsers(List<User> users) {
    clear();
    addAll(users);
  }

  public void setFilterSourceList(List<User> listUsers) {
    filterSourceList.clear();
    filterSourceList.addAll(listUsers);
  }

  /**
   * Matches keep their source-list order. An empty constraint matches every user, since every
   * string contains the empty string.
   */
  public List<User> filter(@NonNull String constraint) {
    List<User> filteredList = new ArrayList<>();
    for (int i = 0; i < filterSourceList.size(); i++) {
      User item = filterSourceList.get(i);
      if (isMatch(constraint, item)) {
        filteredList.add(item);
      }
    }

    return filteredList;
  }

  private boolean isMatch(@NonNull String constraint, User item) {
    boolean uidContainsConstraint = item.getUid().toLowerCase().contains(constraint.toLowerCase());
    boolean fullNameContainsConstraint = item.getFullName().toLowerCase().contains(constraint.toLowerCase());
    return (uidContainsConstraint || fullNameContainsConstraint);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final MentionUserViewHolder holder;
    // A recycled row already carries its holder in the tag, so the findViewById lookups run only
    // once per inflated row.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.friends_list_item_layout, parent, false);
      holder = new MentionUserViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (MentionUserViewHolder) convertView.getTag();
    }

    User mentionedUser = getItem(position);
    holder.setUser(mentionedUser);

    return convertView;
  }
}
