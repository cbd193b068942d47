/*
 * Shows a user's bio, location and web site as a three-row list, each row pairing a section title
 * from a string-array resource with its value. applyUserData fills the rows and triggers a redraw.
 * getView inflates or reuses a row, keeps its two text views in a Holder stored as the view's tag,
 * and turns web, email or phone text in the value into links.
 */
package com.evverel.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.model.domain.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserBioAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Titles are read by row position, so the array needs at least three entries or applyValue
     * fails with an index error.
     */
    private final String[] mTitles;

    private List<String> mItems = new ArrayList<String>();

    public UserBioAdapter(final Context context) {
        mInflater = LayoutInflater.from(context);
        mTitles = context.getResources().getStringArray(R.array.userBioSectionTitles);
    }

    public void applyUserData(final User user) {
        // Replaces any earlier rows, so calling this again keeps three rows. Position n must
        // match title n: 0 is bio, 1 is location, 2 is web site.
        mItems.clear();
        mItems.add(user.getBio());
        mItems.add(user.getLocation());
        mItems.add(user.getWebSite());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String current = getItem(position);

        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.user_bio_list_item, null);

            holder = new Holder();
            initializeHolder(holder, convertView);
        } else {
            // A reused row already carries the Holder set in initializeHolder, so the view lookups
            // are skipped.
            holder = (Holder) convertView.getTag();
        }

        applyValue(holder, current, position);

        return convertView;
    }

    private void initializeHolder(final Holder holder, final View convertView) {
        holder.mBioSectionTitle = (TextView) convertView.findViewById(R.id.bioSectionTitle);
        holder.mBioSectionValue = (TextView) convertView.findViewById(R.id.bioSectionValue);

        convertView.setTag(holder);
    }

    private void applyValue(final Holder holder, final String current, final int position) {
        holder.mBioSectionTitle.setText(mTitles[position]);
        holder.mBioSectionValue.setText(current);

        Linkify.addLinks(holder.mBioSectionValue, Linkify.ALL);
    }

    private static class Holder {
        private TextView mBioSectionTitle;
        private TextView mBioSectionValue;
    }
}
