/*
 * Backs a list of blacklisted entries. Each row shows a name, or an anonymous label, then either a
 * username or formatted question text, and a toggle whose checked state mirrors the entry's
 * blocked flag. Toggling writes straight into the entry, so the item list holds the user's pending
 * changes. getItemsForUnblock later collects the entries that were switched off. Rows are recycled
 * through a Holder stored in each view's tag.
 */
package com.evverel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evverel.R;
import com.evverel.models.BlacklistItemResponse;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * setItems replaces this reference with the caller's list, so removeItem removes from that
     * same list.
     */
    private List<BlacklistItemResponse> mItems = new ArrayList<>();

    public BlacklistAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<BlacklistItemResponse> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the entries whose toggle is off; it is empty if every entry is still
     * blocked.
     */
    public List<BlacklistItemResponse> getItemsForUnblock() {
        List<BlacklistItemResponse> items = new ArrayList<>();
        for (BlacklistItemResponse item : mItems) {
            if (!item.isBlocked()) {
                items.add(item);
            }
        }
        return items;
    }

    public void removeItem(BlacklistItemResponse item) {
        // List.remove matches by equals and removes the first match; if there is none, the list is
        // unchanged but the view is still refreshed.
        mItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BlacklistItemResponse getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BlacklistItemResponse current = getItem(position);
        final Holder holder;
        // A new row is inflated and given a Holder; a recycled row brings back the Holder stored
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_blacklist, parent, false);
            holder = new Holder();
            initializeHolder(holder, convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setupHolder(holder, current);
        return convertView;
    }

    private void initializeHolder(Holder holder, View convertView) {
        holder.mFullName = (TextView) convertView.findViewById(R.id.textViewFullName);
        holder.mUsername = (TextView) convertView.findViewById(R.id.textViewUsername);
        holder.mUnblockButton = (ToggleButton) convertView.findViewById(R.id.buttonUnblockToggle);
        // The tag is what the recycled branch of getView reads back.
        convertView.setTag(holder);
    }

    private void setupHolder(Holder holder, final BlacklistItemResponse current) {
        holder.mFullName.setText(current.isAnonymous() ? getString(R.string.profile_anonymous) : current.getFullName());
        setupContentText(holder, current);
        // The previous row's listener is detached before the checked state is set, so that
        // change is not written to the previous row's item.
        holder.mUnblockButton.setOnCheckedChangeListener(null);
        holder.mUnblockButton.setChecked(current.isBlocked());
        // Attached only after setChecked, so this listener is tied to the current entry alone.
        applyToggleChangeListener(holder, current);
    }

    private void setupContentText(Holder holder, BlacklistItemResponse current) {
        // Anonymous entries show their question instead of an id: the template takes the "wrote"
        // label and the question text, and the result is parsed as HTML.
        if (current.isAnonymous()) {
            String schema = getString(R.string.blockedItemQuestionText);
            String formatted = String.format(schema, getString(R.string.settings_privacy_s_wrote), current.getQuestionText());
            holder.mUsername.setText(Html.fromHtml(formatted));
        } else {
            holder.mUsername.setText(current.getUidWithPrefix());
        }
    }

    private void applyToggleChangeListener(Holder holder, final BlacklistItemResponse current) {
        holder.mUnblockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                current.setBlocked(isChecked);
            }
        });
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Caches a row's views so recycled rows skip the findViewById lookups.
     */
    private static class Holder {
        TextView mFullName;
        TextView mUsername;
        ToggleButton mUnblockButton;
    }
}
