/*
 * Adapter that lists interest suggestions as chips; its contents are only ever replaced as a whole
 * through applyIterests.
 */
package com.evverel.wall.pyml;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.core.view.InterestOnboardingItem;

import java.util.ArrayList;
import java.util.List;

class PymlInterestsAdapter extends RecyclerView.Adapter<PymlInterestViewHolder> {

    private final List<String> interests = new ArrayList<>();
    private final OnInterestClickCallback callback;

    PymlInterestsAdapter(OnInterestClickCallback callback) {
        this.callback = callback;
        // Ids are the strings' hash codes, so each interest keeps its id across refreshes.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return interests.get(position).hashCode();
    }

    @NonNull
    @Override
    public PymlInterestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Items are created in code rather than inflated, so no layout file is involved.
        InterestOnboardingItem interestOnboardingItem = new InterestOnboardingItem(parent.getContext());
        return new PymlInterestViewHolder(interestOnboardingItem, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull PymlInterestViewHolder holder, int position) {
        holder.applyData(interests.get(position));
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    void applyIterests(List<String> interests) {
        // Copies into the adapter's own list, so later changes to the caller's list do not leak
        // in; notifyDataSetChanged then rebinds everything.
        this.interests.clear();
        this.interests.addAll(interests);
        notifyDataSetChanged();
    }
}
